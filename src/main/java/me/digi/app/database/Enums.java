/*
 * Holds the fixed catalogues the app stores as integer ids: collection kinds, content tile kinds,
 * service groups, connected services and actor flags. Each catalogue constant carries its own
 * numeric id, separate from its ordinal. Every getTypeById or getTypeByName scans values() and
 * returns NOT_SET when nothing matches. The greenDAO PropertyConverter classes use these lookups
 * to persist the enums as Integer columns. The Gson TypeAdapters write ServiceGroup and
 * ServiceType as a one-member object {"id": n} and read them back through the same id lookup.
 */
package me.digi.app.database;

import android.content.Context;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Locale;

import me.digi.app3.R;

import org.apache.commons.lang3.ArrayUtils;
import org.greenrobot.greendao.converter.PropertyConverter;

public interface Enums {
    /**
     * Each id here happens to equal the ordinal, but the converter stores and reads the id.
     * Reordering constants therefore leaves stored values intact, while changing an id number does
     * not.
     */
    enum CollectionType {

        NOT_SET(0),
        ALBUM(1),
        PERSONAL_BOARD(2),
        LIKED_BOARD(3),
        PLAYLIST(4),
        MUSIC_ALBUM(5);

        public final int id;

        CollectionType(int id) {
            this.id = id;
        }

        /**
         * Maps the enum to an Integer column. An id with no matching constant loads as NOT_SET
         * rather than failing. The Integer passed in must be non-null, because it is unboxed to
         * int for getTypeById.
         */
        public static class CollectionTypeConverter implements PropertyConverter<CollectionType, Integer> {

            @Override
            public CollectionType convertToEntityProperty(Integer id) {
                return getTypeById(id);
            }

            @Override
            public Integer convertToDatabaseValue(CollectionType CollectionType) {
                return CollectionType.id;
            }
        }

        /**
         * Linear scan comparing ids, for example 4 gives PLAYLIST. An id such as 9 or any negative
         * number matches nothing and falls through to NOT_SET.
         */
        public static CollectionType getTypeById(int id) {
            for (CollectionType x : values()) {
                if (x.id == id) {
                    return x;
                }
            }
            return NOT_SET;
        }
    }

    /**
     * Constructor arguments are id, parentTile, title string, orderRank and a group number whose
     * values match ServiceGroup ids: every FINANCE_ tile carries 3 and every HEALTH_AND_FITNESS_
     * tile carries 4. Constants are not declared in id order (44 and 45 come before 40), which is
     * harmless because lookups compare id, not ordinal.
     */
    enum TileType {

        /**
         * NOT_SET is the fallback for unknown ids. Its rank of 999 is also given to several
         * non-parent entries below.
         */
        NOT_SET(0, false, R.string.empty_string, 999, 0),

        SOCIAL_MY_POSTS(2, false, R.string.contentMyPosts, 2, 1),
        SOCIAL_MY_LIKES(4, false, R.string.contentLiked, 6, 1),
        SOCIAL_FLASHBACKS(5, false, R.string.contentOnThisDay, 5, 1),
        FINANCE_INCOME(11, false, R.string.contentIncome, 2, 3),
        FINANCE_BILLS(12, false, R.string.contentBills, 3, 3),
        FINANCE_CASH_WITHDRAWALS(13, false, R.string.contentCashATM, 12, 3),
        FINANCE_EATING_OUT(14, false, R.string.contentEatingOut, 5, 3),
        FINANCE_ENTERTAINMENT(15, false, R.string.contentEntertainment, 6, 3),
        FINANCE_EXPENSES(16, false, R.string.contentExpenses, 7, 3),
        FINANCE_GROCERIES(17, false, R.string.contentGroceries, 8, 3),
        FINANCE_HOLIDAYS(18, false, R.string.contentExpenses, 9, 3),
        FINANCE_SHOPPING(19, false, R.string.contentShopping, 10, 3),
        FINANCE_TRANSPORT(20, false, R.string.contentTransport, 11, 3),
        FINANCE_GENERAL(21, false, R.string.contentGeneral, 12, 3),
        FINANCE_ACCOUNT(22, false, R.string.empty_string, 1, 3),
        ACCOUNT_TILE(23, false, R.string.empty_string, 1, 0),
        SOCIAL_SMILES(31, false, R.string.contentSmiles, 3, 1),

        HEALTH_AND_FITNESS_ACTIVITIES(32, false, R.string.contentActivity, 3, 4),
        HEALTH_AND_FITNESS_BADGES(33, false, R.string.contentAchievements, 11, 4),
        HEALTH_AND_FITNESS_CALORIES(34, false, R.string.contentCalories, 6, 4),
        HEALTH_AND_FITNESS_HEART_RATE(35, false, R.string.contentHeartRate, 9, 4),
        HEALTH_AND_FITNESS_STEPS(36, false, R.string.contentSteps, 4, 4),
        HEALTH_AND_FITNESS_SLEEP(37, false, R.string.contentSleep, 10, 4),
        HEALTH_AND_FITNESS_FLOORS_CLIMBED(38, false, R.string.contentFloorsClimbed, 5, 4),
        HEALTH_AND_FITNESS_DISTANCE(39, false, R.string.contentDistance, 8, 4),
        HEALTH_AND_FITNESS_ACTIVE_MINUTES(44, false, R.string.contentActiveMinutes, 7, 4),
        HEALTH_AND_FITNESS_DAILY_SUMMARIES(45, false, R.string.contentDaySummaries, 2, 4),

        /**
         * parentTile is true only for INTERACTIVE_PEOPLE, BUZZMOJIS_ALL, PLAYLISTS_ALL,
         * FOLLOWED_ARTISTS_ALL and SAVED_ALBUMS_ALL. Each of these is followed by a non-parent
         * entry ranked 999.
         */
        INTERACTIVE_PEOPLE(40, true, R.string.empty_string, 7, 0),
        INTERACTIVE_PERSON(41, false, R.string.empty_string, 999, 0),
        BUZZMOJIS_ALL(42, true, R.string.empty_string, 4, 0),
        BUZZMOJIS_ONE(43, false, R.string.empty_string, 999, 0),

        PLAYLISTS_ALL(46, true, R.string.empty_string, 5, 0),
        PLAYLIST(47, false, R.string.empty_string, 999, 0),
        FOLLOWED_ARTISTS_ALL(48, true, R.string.empty_string, 3, 0),
        FOLLOWED_ARTIST(49, false, R.string.empty_string, 999, 0),
        SAVED_ALBUMS_ALL(50, true, R.string.empty_string, 6, 0),
        SAVED_ALBUM(51, false, R.string.empty_string, 999, 0),

        ALLERGY_INTOLERANCE(55, false, R.string.contentAllergies, 9, 2),
        IMMUNIZATION(56, false, R.string.contentImmunizations, 8, 2),
        ENCOUNTER(57, false, R.string.contentEncounters, 2, 2),
        CONDITION(58, false, R.string.contentConditions, 7, 2),
        MEDICATION_REQUEST(59, false, R.string.contentMedicationPrescribed, 3, 2),
        OBSERVATION(60, false, R.string.contentObservations, 6, 2),
        MEDICATION_DISPENSATION(61, false, R.string.contentMedicationDispensed, 4, 2),
        MEDICATION_STATEMENT(62, false, R.string.contentMedicationStatements, 5, 2),
        CHANNELS(63, false, R.string.contentChannels, 4, 5),
        /**
         * PLAY_HISTORY, ACCOUNT_TILE and the parent and child entries above carry group 0, the
         * same number ServiceGroup uses for NOT_SET.
         */
        PLAY_HISTORY(64, false, R.string.contentRecentlyPlayed, 2, 0);

        /**
         * Plain int rather than a ServiceGroup. Pass it to ServiceGroup.getTypeById or
         * ServiceGroup.getLabelRes(int) when the enum or its label is needed.
         */
        public final int servicGroup;

        public final int id;
        public final boolean parentTile;
        /**
         * Several tiles share R.string.empty_string, so this resource id does not identify a tile.
         */
        public final int tileTitleResId;

        /**
         * This is order when it's added to service.
         */
        public final int orderRank;

        /**
         * serviceGroup is the last argument but is assigned first; the argument order differs from
         * the field order.
         */
        TileType(int id, boolean parentTile, int tileTitleResId, int orderRank, int serviceGroup) {
            this.servicGroup = serviceGroup;
            this.id = id;
            this.parentTile = parentTile;
            this.tileTitleResId = tileTitleResId;
            this.orderRank = orderRank;
        }

        /**
         * Same id mapping as the collection converter. A stored id that no constant declares loads
         * back as NOT_SET.
         */
        public static class TileTypeConverter implements PropertyConverter<TileType, Integer> {

            @Override
            public TileType convertToEntityProperty(Integer id) {
                return getTypeById(id);
            }

            @Override
            public Integer convertToDatabaseValue(TileType CollectionType) {
                return CollectionType.id;
            }
        }

        /**
         * For example 44 gives HEALTH_AND_FITNESS_ACTIVE_MINUTES. 1, which no tile declares, gives
         * NOT_SET.
         */
        public static TileType getTypeById(int id) {
            for (TileType x : values()) {
                if (x.id == id) {
                    return x;
                }
            }
            return NOT_SET;
        }

        /**
         * True for every constant except NOT_SET, so only a tile resolved from an unknown id, or
         * NOT_SET itself, reports false.
         */
        public boolean isAddedByDefault() {
            return this != NOT_SET;
        }


    }


    enum ServiceGroup {

        NOT_SET(0),
        SOCIAL(1),
        MEDICAL(2),
        FINANCE(3),
        FITNESS(4),
        ENTERTAINMENT(5);

        public final int id;

        ServiceGroup(int id) {
            this.id = id;
        }

        /**
         * Gson adapter that serializes a group by number instead of by constant name.
         */
        public static class ServiceGroupTypeAdapter extends TypeAdapter<ServiceGroup> {

            @Override
            public void write(JsonWriter writer, ServiceGroup serviceGroup) throws IOException {
                // serviceGroup must be non-null, because its id field is read directly.
                writer.beginObject();
                writer.name("id").value(serviceGroup.id);
                writer.endObject();
            }

            @Override
            public ServiceGroup read(JsonReader reader) throws IOException {
                // Starts at NOT_SET, so an object with no "id" member, such as {}, reads as
                // NOT_SET.
                ServiceGroup serviceGroup = NOT_SET;
                reader.beginObject();
                while (reader.hasNext()) {
                    final String name = reader.nextName();
                    // Other members are skipped, so extra fields do not break parsing. If "id"
                    // appears twice, the later value wins. A value that is not an integer makes
                    // nextInt throw.
                    if ("id".equals(name)) {
                        serviceGroup = getTypeById(reader.nextInt());
                    } else {
                        reader.skipValue();
                    }
                }
                // Consumes the closing brace, so the enclosing reader continues after this object
                // rather than inside it.
                reader.endObject();
                return serviceGroup;
            }
        }

        /**
         * Stores the group id. An undeclared stored id loads as NOT_SET, and a null Integer cannot
         * be unboxed for the lookup.
         */
        public static class ServiceGroupConverter implements PropertyConverter<ServiceGroup, Integer> {

            @Override
            public ServiceGroup convertToEntityProperty(Integer id) {
                return getTypeById(id);
            }

            @Override
            public Integer convertToDatabaseValue(ServiceGroup serviceGroup) {
                return serviceGroup.id;
            }
        }

        /**
         * For example 3 gives FINANCE. 0, or any id above 5, gives NOT_SET.
         */
        public static ServiceGroup getTypeById(int id) {
            for (ServiceGroup x : values()) {
                if (x.id == id) {
                    return x;
                }
            }
            return NOT_SET;
        }

        /**
         * Case-insensitive match against the constant name itself, so "Fitness" and "FITNESS" both
         * give FITNESS. Locale.ROOT keeps the lowercasing independent of the device locale. name
         * must be non-null, because toLowerCase is called on it.
         */
        public static ServiceGroup getTypeByName(String name) {
            for (ServiceGroup x : values()) {
                if (x.name().toLowerCase(Locale.ROOT).equals(name.toLowerCase(Locale.ROOT))) {
                    return x;
                }
            }
            return NOT_SET;
        }

        /**
         * Resolves the raw id through getTypeById first, so an unknown id gets
         * R.string.empty_string.
         */
        public static int getLabelRes(int id) {
            return getLabelRes(getTypeById(id));
        }

        /**
         * NOT_SET and any constant without its own case share the default branch. A null argument
         * throws when the switch reads it.
         */
        static int getLabelRes(ServiceGroup serviceGroup) {
            switch (serviceGroup) {
                case SOCIAL:
                    return R.string.contentSocial;
                case MEDICAL:
                    return R.string.contentMedical;
                case FINANCE:
                    return R.string.contentFinance;
                case FITNESS:
                    return R.string.contentHealthAndFitness;
                case ENTERTAINMENT:
                    return R.string.contentEntertainment;
                default:
                case NOT_SET:
                    return R.string.empty_string;
            }
        }
    }

    /**
     * Each constant carries an id, name aliases, alternate ids, a group, icon and overlay
     * drawables, an apiId string, and label and colour resources. Ids are not declared in numeric
     * order (40 precedes 4). Lookups take the first declared match. apiId repeats across constants
     * (ids 35, 38 and 39 share one), so only id identifies a constant.
     */
    enum ServiceType {
        /**
         * Fallback with id -1 and with -1 in both icon fields, where every other constant has a
         * drawable id. Handle NOT_SET before showing its icons.
         */
        NOT_SET(-1, new String[]{""}, new int[0], ServiceGroup.NOT_SET, -1, -1, "unknown", R.string.empty_string, android.R.color.transparent),

        /**
         * The only constant with an alternate id, so getTypeById(10) also resolves here.
         */
        FACEBOOK(1, new String[]{"Facebook"}, new int[]{10}, ServiceGroup.SOCIAL, R.drawable.ic_facebook, R.drawable.photo_overlay_facebook, "Facebook", R.string.service_label_facebook, R.color.facebook_color),
        FACEBOOK_PAGE(2, new String[]{"Facebook Page"}, new int[0], ServiceGroup.SOCIAL, R.drawable.ic_facebook_page, R.drawable.photo_overlay_facebook_page, "Facebook Page", R.string.service_label_facebook_page, R.color.facebook_page_color),
        TWITTER(3, new String[]{"Twitter"}, new int[0], ServiceGroup.SOCIAL, R.drawable.ic_twitter, R.drawable.photo_overlay_twitter, "Twitter", R.string.service_label_twitter, R.color.twitter_color),
        /**
         * Shares its alias with id 4 and is declared first, so getTypeByName of that alias returns
         * id 40, never id 4.
         */
        INSTAGRAMBASIC(40, new String[]{"Instagram"}, new int[0], ServiceGroup.SOCIAL, R.drawable.ic_instagram, R.drawable.photo_overlay_instagram, "Instagram", R.string.service_label_instagram, R.color.instagram_color),
        INSTAGRAM(4, new String[]{"Instagram"}, new int[0], ServiceGroup.SOCIAL, R.drawable.ic_instagram, R.drawable.photo_overlay_instagram, "Instagram", R.string.service_label_instagram, R.color.instagram_color),
        GOOGLE_PLUS(5, new String[]{"Google plus"}, new int[0], ServiceGroup.SOCIAL, R.drawable.ic_google_plus, R.drawable.ic_google_plus, "", R.string.service_label_google_plus, R.color.googleplus_color),
        LINKEDIN(6, new String[]{"Linkedin"}, new int[0], ServiceGroup.SOCIAL, R.drawable.ic_linkedin, R.drawable.ic_linkedin, "", R.string.service_label_linkedin, R.color.linkedin_color),
        VIADEO(7, new String[]{"Viadeo"}, new int[0], ServiceGroup.SOCIAL, R.drawable.ic_viadeo, R.drawable.ic_viadeo, "", R.string.service_label_viadeo, android.R.color.transparent),
        RSS(8, new String[]{"Rss"}, new int[0], ServiceGroup.SOCIAL, R.drawable.ic_rss, R.drawable.ic_rss, "", R.string.service_label_rss, R.color.rss_color),
        PINTEREST(9, new String[]{"Pinterest"}, new int[0], ServiceGroup.SOCIAL, R.drawable.ic_pinterest, R.drawable.photo_overlay_pinterest, "Pinterest", R.string.service_label_pinterest, R.color.pinterest_color),
        FLICKR(12, new String[]{"Flickr"}, new int[0], ServiceGroup.SOCIAL, R.drawable.ic_flickr, R.drawable.photo_overlay_flickr, "Flickr", R.string.service_label_flickr, android.R.color.transparent),

        ICELAND_MEDICAL(16, new String[]{"Iceland Medical"}, new int[0], ServiceGroup.MEDICAL, R.drawable.ic_vector_iceland, R.drawable.vector_ic_medical_hospital, "icelandhealth", R.string.service_label_iceland_medical, android.R.color.transparent),

        FITBIT(18, new String[]{"Fitbit"}, new int[0], ServiceGroup.FITNESS, R.drawable.ic_fitbit, R.drawable.vector_ic_fitbit_blue_small, "Fitbit", R.string.service_label_fitbit, R.color.fitbit_color),
        SPOTIFY(19, new String[]{"Spotify"}, new int[0], ServiceGroup.ENTERTAINMENT, R.drawable.ic_spotify, R.drawable.ic_spotify_small, "Spotify", R.string.service_label_spotify, R.color.spotify_color),
        /**
         * Every listed label is an alias, so getTypeByName returns this constant for any one of
         * them.
         */
        OPENEPIC(20, new String[]{"Open epic",
                // The US
                "US - Access Community Health Network", "US - Adult & Pediatric Ear, Nose & Throat - Kalamazoo", "US - AdventHealth", "US - Adventist Health West", "US - Akron Children's Hospital", "US - Alameda Health System", "US - Allegheny Health Network", "US - Allina Health System", "US - AltaMed", "US - Altru Health System", "US - AnMed Health", "US - Arizona Community Physicians", "US - Arkansas Children's", "US - Arrowhead Regional Medical Center", "US - Asante Health Systems", "US - Ascension - Providence Healthcare Network", "US - Ascension WI", "US - Aspirus", "US - Atlantic Health", "US - Atrium Health", "US - Atrium Health Wake Forest Baptist", "US - Atrius Health", "US - Aurora Health Care - myAurora", "US - Austin Regional Clinic", "US - Baptist Health - Northeast Florida", "US - Baptist Health – KY & IN", "US - Baptist Memorial Health Care", "US - Bassett Healthcare", "US - BayCare Clinic - myBayCare", "US - Bayhealth Medical Center", "US - Baylor College of Medicine", "US - Baylor Scott & White Health", "US - BJC & Washington University", "US - Boston Medical Center", "US - Bronson Healthcare Group", "US - Brookwood Baptist Health", "US - Brown & Toland Physicians", "US - Bryan Health", "US - Buffalo Medical Group", "US - Cambridge Health Alliance", "US - Cape Cod Healthcare", "US - Cape Fear Valley Health", "US - Care New England", "US - Carle Foundation Hospital & Physician Group", "US - Caromont Health", "US - Catholic Health (Long Island NY)", "US - Catholic Health System (Buffalo)", "US - Cedars-Sinai Health System", "US - CentraCare Health and Affiliates", "US - Centura Health", "US - Charlotte Eye Ear Nose & Throat Associates", "US - CHI St. Vincent", "US - Children's Health System of Texas", "US - Children's Healthcare of Atlanta", "US - Children's Hospital and Medical Center, Omaha Nebraska", "US - Children's Hospital Colorado", "US - Children's Hospital of Philadelphia", "US - Children's Wisconsin", "US - CHRISTUS Health", "US - Cigna Medical Group", "US - Cincinnati Children's Hospital Medical Center", "US - City of Hope", "US - Cleveland Clinic", "US - Columbia Physicians", "US - Columbus Regional Health", "US - Community First Medical Center", "US - Community Healthcare System", "US - Community Medical Centers", "US - Conemaugh Health System", "US - Confluence Health", "US - Connecticut Children's Medical Center", "US - Contra Costa", "US - Cooper University Health Care", "US - Covenant HealthCare", "US - Dartmouth-Hitchcock", "US - DaVita Physician Solutions", "US - Dayton Children's Hospital", "US - Denver Health", "US - Drexel Medicine", "US - Duke Health", "US - Duly Health and Care", "US - Eisenhower Medical Center", "US - El Camino Hospital", "US - El Rio Health", "US - Englewood Hospital and Medical Center", "US - Enloe Medical Center", "US - EPIC Management (Beaver Medical Group)", "US - Erlanger Health System", "US - Essentia Health", "US - Evernorth", "US - Fairview Health Services", "US - Family Health Center (Michigan)", "US - FastMed", "US - FirstHealth of the Carolinas", "US - Franciscan Missionaries of Our Lady Health System", "US - Fresenius Medical Care North America", "US - Froedtert Health", "US - Garnet Health", "US - Geisinger", "US - Genesis Healthcare System", "US - George Washington University Medical Faculty Associates", "US - Golden Valley Health Centers", "US - Grady Health System", "US - Greater Baltimore Medical Center", "US - Gundersen Health System", "US - Harris Health System", "US - Hattiesburg Clinic and Forrest General Hospital"}, new int[0], ServiceGroup.MEDICAL, R.drawable.ic_vector_usa, R.drawable.vector_ic_medical_hospital, "US Medical Record", R.string.service_label_hackensack, R.color.hospital_color),
        GARMIN(21, new String[]{"Garmin"}, new int[0], ServiceGroup.FITNESS, R.drawable.ic_garmin, R.drawable.vector_ic_garmin_triangle, "Garmin", R.string.service_label_garmin, R.color.garmin_color),
        CERNER(22, new String[]{""}, new int[0], ServiceGroup.MEDICAL, R.drawable.ic_vector_usa, R.drawable.vector_ic_medical_hospital, "cerner", R.string.service_label_cerner, R.color.hospital_color),
        BLUE_BUTTON(24, new String[]{"Blue Button"}, new int[0], ServiceGroup.MEDICAL, R.drawable.ic_bluebutton, R.drawable.vector_ic_medical_hospital, "bluebutton", R.string.service_label_bluebutton, R.color.hospital_color),
        SISS(29, new String[]{"Siss"}, new int[0], ServiceGroup.FINANCE, R.drawable.vector_ic_bank, R.drawable.vector_ic_bank_24dp, "siss", R.string.service_label_bank, android.R.color.transparent),
        EMIS(30, new String[]{"Emis", "UK - England GP Records"}, new int[0], ServiceGroup.MEDICAL, R.drawable.ic_vector_union_jack, R.drawable.vector_ic_medical_hospital, "England GP Record", R.string.service_label_emis, R.color.hospital_color),

        YOUTUBE(31, new String[]{"YouTube"}, new int[0], ServiceGroup.ENTERTAINMENT, R.drawable.ic_youtube, R.drawable.ic_youtube, "YouTube", R.string.service_label_youtube, R.color.youtube_color),
        PLAID(32, new String[]{"Plaid"}, new int[0], ServiceGroup.FINANCE, R.drawable.vector_ic_bank, R.drawable.vector_ic_bank_24dp, "plaid", R.string.service_label_bank, android.R.color.transparent),

        GOOGLE_FIT(33, new String[]{"google fit", "GoogleFit"}, new int[0], ServiceGroup.FITNESS, R.drawable.google_fit, R.drawable.google_fit, "Google Fit", R.string.service_label_google_fit, R.color.soft_green),

        YODLEE(35, new String[]{"Yodlee", "Australian Banks"}, new int[0], ServiceGroup.FINANCE, R.drawable.vector_ic_bank, R.drawable.vector_ic_bank_24dp, "Bank Transactions", R.string.service_label_bank, android.R.color.transparent),
        TRUELAYER(36, new String[]{"True layer"}, new int[0], ServiceGroup.FINANCE, R.drawable.vector_ic_bank, R.drawable.vector_ic_bank_24dp, "truelayer", R.string.service_label_bank, android.R.color.transparent),

        MEDMIJ(37, new String[]{"Medmij"}, new int[0], ServiceGroup.MEDICAL, R.drawable.vector_ic_medical_hospital, R.drawable.vector_ic_medical_hospital, "NL Medical Record", R.string.service_label_medmij, R.color.hospital_color),
        /**
         * Its first alias is also on id 39. Because this constant is declared first, it wins
         * getTypeByName for that alias, and id 39 is reached by name only through its other
         * aliases.
         */
        SALTEDGE(38, new String[]{"Saltedge", "Canadian Banks", "USA Banks"}, new int[0], ServiceGroup.FINANCE, R.drawable.vector_ic_bank, R.drawable.vector_ic_bank_24dp, "Bank Transactions", R.string.service_label_bank, android.R.color.transparent),
        SALTEDGE_EU(39, new String[]{"Saltedge", "EU Banks", "UK Banks"}, new int[0], ServiceGroup.FINANCE, R.drawable.vector_ic_bank, R.drawable.vector_ic_bank_24dp, "Bank Transactions", R.string.service_label_bank, android.R.color.transparent),

        NHS(41, new String[]{"NHS"}, new int[0], ServiceGroup.MEDICAL, R.drawable.vector_ic_medical_hospital, R.drawable.vector_ic_medical_hospital, "England GP Record", R.string.service_label_nhs, R.color.hospital_color);

        /**
         * Private; read it through label(Context). Several finance constants share
         * R.string.service_label_bank.
         */
        private final int labelResId;
        public final int id;
        public final String[] name;
        /**
         * Extra ids that getTypeById also accepts. ArrayUtils.contains on an empty array returns
         * false.
         */
        public final int[] alternateIds;
        public final ServiceGroup serviceGroup;
        public final int iconResId;
        public final int overlayIconResId;


        /**
         * string sent to the API for various data calls
         */
        public final String apiId;
        public final int colorResId;


        ServiceType(int id, String[] name, int[] alternateIds, ServiceGroup serviceGroup, int iconResId, int overlayIconResId, String apiId, int labelResId, int colorResId) {
            this.id = id;
            this.name = name;
            this.alternateIds = alternateIds;
            this.serviceGroup = serviceGroup;
            this.iconResId = iconResId;
            this.overlayIconResId = overlayIconResId;
            this.apiId = apiId;
            this.colorResId = colorResId;
            this.labelResId = labelResId;
        }

        /**
         * True when serviceId, or an alternate id, resolves to a declared constant other than
         * NOT_SET. -1 resolves to NOT_SET and gives false, as does an undeclared id such as 13.
         */
        public static boolean jfsDataIsSupported(int serviceId) {
            return ServiceType.getTypeById(serviceId) != NOT_SET;
        }

        /**
         * Exact, case-sensitive comparison against every alias of every constant, in declaration
         * order; the first constant holding the alias wins. A null name matches nothing and gives
         * NOT_SET, because String.equals(null) is false.
         */
        public static ServiceType getTypeByName(String name) {
            for (ServiceType x : values()) {
                for (String s : x.name) {
                    if (s.equals(name)) {
                        return x;
                    }
                }
            }
            return NOT_SET;
        }

        public static ServiceType getTypeById(int id) {
            for (ServiceType x : values()) {
                // Within a constant, the primary id is tested before its alternates. Constants are
                // still scanned in declaration order, so the first declared constant that lists a
                // number, as primary or alternate, wins it.
                if (x.id == id || ArrayUtils.contains(x.alternateIds, id)) {
                    return x;
                }
            }
            return NOT_SET;
        }

        /**
         * Resolves the private label resource through the given Context, so the text follows that
         * context's locale. NOT_SET yields the empty_string resource.
         */
        public String label(Context context) {
            return context.getString(labelResId);
        }

        /**
         * Parses the numeric service id in front of the first underscore.
         */
        public static int getRawServiceId(String serviceTypeId) {
            // For example "38_123" splits into "38" and "123" and parses 38. A string with no
            // underscore is parsed whole. A non-numeric first segment makes Integer.valueOf throw
            // NumberFormatException, and a null argument throws on split.
            String[] parts = splitIntoSegments(serviceTypeId);

            return Integer.valueOf(parts[0]);
        }

        /**
         * Malformed prefixes throw as in getRawServiceId. A well-formed but undeclared number,
         * such as "13_x", gives NOT_SET.
         */
        public static ServiceType getServiceType(String serviceTypeId) {
            return getTypeById(getRawServiceId(serviceTypeId));
        }

        /**
         * String.split takes a regular expression, in which an underscore is a literal. Trailing
         * empty segments are dropped, which never affects parts[0].
         */
        private static String[] splitIntoSegments(String serviceTypeId) {
            return serviceTypeId.split("_");
        }

        /**
         * Same {"id": n} shape as the group adapter. Because reading goes through getTypeById, an
         * alternate id in the JSON is written back as the primary id: 10 reads as the id-1
         * constant and then writes as 1.
         */
        public static class ServiceTypeTypeAdapter extends TypeAdapter<ServiceType> {

            @Override
            public void write(JsonWriter writer, ServiceType serviceType) throws IOException {
                writer.beginObject();
                writer.name("id").value(serviceType.id);
                writer.endObject();
            }

            @Override
            public ServiceType read(JsonReader reader) throws IOException {
                // An object with no "id" member leaves NOT_SET. Unknown members are skipped, and a
                // repeated "id" keeps the last value.
                ServiceType serviceType = NOT_SET;
                reader.beginObject();
                while (reader.hasNext()) {
                    final String name = reader.nextName();
                    if ("id".equals(name)) {
                        serviceType = getTypeById(reader.nextInt());
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                return serviceType;
            }
        }

        /**
         * The same alternate-id effect applies in the database: a stored 10 loads as the id-1
         * constant and is saved back as 1. A null column value cannot be unboxed for the lookup.
         */
        public static class ServiceTypeConverter implements PropertyConverter<ServiceType, Integer> {

            @Override
            public ServiceType convertToEntityProperty(Integer id) {
                return getTypeById(id);
            }

            @Override
            public Integer convertToDatabaseValue(ServiceType serviceType) {
                return serviceType.id;
            }
        }
    }

    /**
     * Each constant's argument is a bit position, not a mask. value() returns the mask built from
     * that position.
     */
    enum ActorFlag implements EntityFlag {
        FOLLOWED(0);

        public final long value;

        ActorFlag(long value) {
            // The shift is done in int arithmetic and then widened to long, so FOLLOWED(0) stores
            // 1 << 0 = 1.
            this.value = (0b1 << (int) value);
        }

        @Override
        public long value() {
            return value;
        }
    }

}
