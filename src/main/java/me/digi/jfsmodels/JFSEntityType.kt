/*
 * Enumerates the entity kinds of the model set. Each constant pairs a numeric code in value with
 * the Java class used to parse that kind, where one is given; a null class marks a kind with no
 * parser class here. Codes are grouped in hex blocks by domain: social from 0x00, medical from
 * 0x7f, finance between 0xc9 and 0xf0, fitness from 0x12c, media from 0x190 and vehicle from
 * 0x1f4. JFSModelMetaData keys its version table by these constants.
 */
package me.digi.jfsmodels

/**
 * value is the external code and does not follow declaration order, so ordinal must not stand in
 * for it; for example PROVIDER_ACCOUNT is declared before PROVIDER yet has the larger code, 0xdf
 * against 0xd5.
 */
enum class JFSEntityType (
        val value: Int,
        val classToParse: Class<*>?)
{
    /**
     * EMPTY takes code 0 and has no class to parse.
     */
    EMPTY (0x00, null),
    MEDIA (0x01, me.digi.jfsmodels.social.JFSMedia::class.java),
    POST (0x02, me.digi.jfsmodels.social.JFSPost::class.java),
    MESSAGE (0x03, null),
    MESSAGE_THREAD (0x04, null),
    EVENT (0x05, null),
    CHECKIN (0x06, null),
    COMMENT (0x07, me.digi.jfsmodels.social.JFSComment::class.java),
    ASSOCIATED_PERSON (0x08, null),
    /**
     * Code 0x09 is unused, so LIKE at 0x0a directly follows ASSOCIATED_PERSON at 0x08.
     */
    LIKE (0x0a, null),
    LOCATION (0x0b, null),
    MEDIA_ALBUM (0x0c, me.digi.jfsmodels.social.JFSAlbum::class.java),
    PERSON (0x0d, null),
    SERVICE (0x0e, null),
    SOCIAL_NETWORK_USER (0x0f, null),
    TAG (0x10, null),
    GROUP (0x11, null),
    BACKUP (0x12, null),
    PROFILE (0x13, null),
    FILE (0x14, null),
    URL (0x15, null),
    CHANGETRACK (0x16, null),
    RELATIONSHIP (0x17, null),
    BUSINESS (0x18, null),
    HOURS (0x19, null),
    COLLECTION (0x1a, null),
    META (0x1b, null),
    EXPERIENCE (0x1c, null),
    DOCUMENT (0x1d, null),
    RECOMMENDATIONS (0x1e, null),
    CAMERA_BRAND (0x1f, null),
    CAMERA_MODEL (0x20, null),
    ITEM_LICENCE (0x21, null),
    FILE_META_DATA (0x22, null),
    TIMELINE (0x23, null),
    PERSONAL_BOARD (0x24, null),
    LIKED_BOARD (0x25, null),

    // MOB structures
    ALLERGY_INTOLERANCE (0x7f, me.digi.jfsmodels.medical.mob2.AllergyIntolerance::class.java),
    /**
     * The medical block begins with ALLERGY_INTOLERANCE at 0x7f just above, and its codes skip
     * some values, such as 0x83 and 0x85 to 0x87, so a code in this range need not match any
     * constant.
     */
    CONDITION (0x80, me.digi.jfsmodels.medical.mob2.Condition::class.java),
    IMMUNIZATION (0x81, me.digi.jfsmodels.medical.mob2.Immunization::class.java),
    MEDICATION_REQUEST (0x82, me.digi.jfsmodels.medical.mob2.MedicationRequest::class.java),
    OBSERVATION (0x84, me.digi.jfsmodels.medical.mob2.Observation::class.java),
    ENCOUNTER (0x88, me.digi.jfsmodels.medical.mob2.Encounter::class.java),
    MEDICATION_DISPENSATION (0x89, me.digi.jfsmodels.medical.mob2.MedicationDispensation::class.java),
    MEDICATION_STATEMENT (0x8a, me.digi.jfsmodels.medical.mob2.MedicationStatement::class.java),
    ADDRESS (0x8c, me.digi.jfsmodels.medical.mob2.Address::class.java),
    ANNOTATION (0x8d, me.digi.jfsmodels.medical.mob2.Annotation::class.java),
    COMMUNICATION (0x8e, me.digi.jfsmodels.medical.mob2.Communication::class.java),
    COMPONENT (0x8f, me.digi.jfsmodels.medical.mob2.Component::class.java),
    CONTACT (0x90, me.digi.jfsmodels.medical.mob2.Contact::class.java),
    CONTACT_POINT (0x91, me.digi.jfsmodels.medical.mob2.ContactPoint::class.java),
    DISPENSE_REQUEST (0x92, me.digi.jfsmodels.medical.mob2.DispenseRequest::class.java),
    ENCOUNTER_LOCATION (0x93, me.digi.jfsmodels.medical.mob2.EncounterLocation::class.java),
    HUMAN_NAME (0x95, me.digi.jfsmodels.medical.mob2.HumanName::class.java),
    MEDICATION_PACKAGE (0x96, me.digi.jfsmodels.medical.mob2.MedicationPackage::class.java),
    MEDICATION_PACKAGE_CONTENT (0x97, me.digi.jfsmodels.medical.mob2.MedicationPackageContent::class.java),
    ORGANIZATION (0x98, me.digi.jfsmodels.medical.mob2.Organization::class.java),
    PERFORMER (0x99, me.digi.jfsmodels.medical.mob2.Performer::class.java),
    PERIOD (0x9a, me.digi.jfsmodels.medical.mob2.Period::class.java),
    QUALIFICATION (0x9b, me.digi.jfsmodels.medical.mob2.Qualification::class.java),
    QUANTITY (0x9c, me.digi.jfsmodels.medical.mob2.Quantity::class.java),
    RANGE (0x9d, me.digi.jfsmodels.medical.mob2.Range::class.java),
    RATIO (0x9e, me.digi.jfsmodels.medical.mob2.Ratio::class.java),
    REFERENCE (0x9f, me.digi.jfsmodels.medical.mob2.Reference::class.java),
    REFERENCE_RANGE (0xa0, me.digi.jfsmodels.medical.mob2.ReferenceRange::class.java),
    REPEAT (0xa1, me.digi.jfsmodels.medical.mob2.Repeat::class.java),
    REQUESTER (0xa2, me.digi.jfsmodels.medical.mob2.Requester::class.java),
    TIMING (0xa3, me.digi.jfsmodels.medical.mob2.Timing::class.java),
    UDI (0xa4, me.digi.jfsmodels.medical.mob2.Udi::class.java),
    /**
     * Constants with the _V2 suffix keep their own codes, so LOCATION_V2 (0xa9) and LOCATION
     * (0x0b) are distinct entries, and only LOCATION_V2 has a class to parse.
     */
    REACTION_V2 (0xa6, me.digi.jfsmodels.medical.mob2.Reaction::class.java),
    PRACTITIONER_V2 (0xa7, me.digi.jfsmodels.medical.mob2.Practitioner::class.java),
    IDENTIFIER_V2 (0xa8, me.digi.jfsmodels.medical.mob2.Identifier::class.java),
    LOCATION_V2 (0xa9, me.digi.jfsmodels.medical.mob2.Location::class.java),
    DOSAGE_V2 (0xaa, me.digi.jfsmodels.medical.mob2.Dosage::class.java),
    CODEABLE_CONCEPT_V2 (0xab, me.digi.jfsmodels.medical.mob2.CodeableConcept::class.java),
    CODING_V2 (0xac, me.digi.jfsmodels.medical.mob2.Coding::class.java),

    // Financial models
    FOB_ACCOUNT (0xe0, me.digi.jfsmodels.finance.FobAccount::class.java),
    /**
     * Finance constants are not in code order: FOB_ACCOUNT is 0xe0 (224), while the lowest,
     * TRANSACTION, is 0xc9 (201) and the highest, SECURITIES, is 0xf0 (240).
     */
    HOLDINGS (0xed, me.digi.jfsmodels.finance.Holdings::class.java),
    PROVIDER_ACCOUNT (0xdf, me.digi.jfsmodels.finance.ProviderAccount::class.java),
    PROVIDER (0xd5, me.digi.jfsmodels.finance.Provider::class.java),
    SECURITIES (0xf0, me.digi.jfsmodels.finance.Securities::class.java),
    STATEMENT (0xee, me.digi.jfsmodels.finance.Statement::class.java),
    TRANSACTION (0xc9, me.digi.jfsmodels.finance.Transaction::class.java),

    // FIT-aligned structures
    ACTIVITY (0x12c, me.digi.jfsmodels.health_and_fitness.Activity::class.java),
    /**
     * The fitness block starts at 0x12c, which is 300, so these codes and those after them do not
     * fit in a single byte; SLEEP points at DaySummarySleep rather than a class of its own name.
     */
    DAILY_ACTIVITY_SUMMARY (0x12d, me.digi.jfsmodels.health_and_fitness.DailyActivitySummary::class.java),
    BADGE (0x12e, me.digi.jfsmodels.health_and_fitness.Badge::class.java),
    SLEEP (0x12f, me.digi.jfsmodels.health_and_fitness.DaySummarySleep::class.java),
    EPOCH_SUMMARY (0x130, me.digi.jfsmodels.health_and_fitness.EpochSummary::class.java),
    STRESS_SUMMARY (0x131, me.digi.jfsmodels.health_and_fitness.StressSummary::class.java),
    BODY_COMPOSITION_SUMMARY (0x132, me.digi.jfsmodels.health_and_fitness.BodyCompositionSummary::class.java),
    MOVE_IQ_SUMMARY (0x133, me.digi.jfsmodels.health_and_fitness.MoveIqSummary::class.java),

    // Media
    TRACK (0x190, me.digi.jfsmodels.entertainment.Track::class.java),
    /**
     * Media codes start at 0x190 (400) with TRACK and run consecutively to FOLLOWED_ARTIST at
     * 0x197; CHANNEL, declared after them, takes 0x3b, which lies inside the social range.
     */
    ALBUM (0x191, me.digi.jfsmodels.entertainment.Album::class.java),
    ARTIST (0x192, me.digi.jfsmodels.entertainment.Artist::class.java),
    PLAYLIST(0x193, me.digi.jfsmodels.entertainment.Playlist::class.java),
    SAVED_ALBUM(0x194, me.digi.jfsmodels.entertainment.SavedAlbum::class.java),
    SAVED_TRACK(0x195, me.digi.jfsmodels.entertainment.SavedTrack::class.java),
    PLAY_HISTORY(0x196, me.digi.jfsmodels.entertainment.PlayHistory::class.java),
    FOLLOWED_ARTIST(0x197, me.digi.jfsmodels.entertainment.FollowedArtist::class.java),

    // Channel
    CHANNEL (0x3b, me.digi.jfsmodels.entertainment.Channel::class.java),

    // Vehicle data
    VEHICLE_TEST(0x1f4, me.digi.jfsmodels.government.VehicleTest::class.java),
    /**
     * The vehicle block starts at 0x1f4 (500); VEHICLE_REGISTRATION is the last constant, and the
     * list ends without a semicolon because the enum declares no members after it.
     */
    VEHICLE_REGISTRATION(0x1f5, me.digi.jfsmodels.government.VehicleRegistration::class.java)
}
