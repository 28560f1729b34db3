/*
 * Builds, once per dialog, the ordered list of search filter choices for each service group and
 * serves them by adapter position. The constructor fills a LinkedHashMap in a fixed group order,
 * and each group's list comes from its own generator. Social entries depend on which service types
 * the user's accounts have. Finance entries may carry a chosen account, fitness entries are
 * reordered around sub-group headers, and entertainment entries come from playlists read from the
 * database at construction time. Lookups by group and position index straight into those lists, so
 * list order is display order.
 */
package me.digi.app.screens.search;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.digi.app.BaseApplication;
import me.digi.app.database.DatabaseHelper;
import me.digi.app.database.Enums;
import me.digi.app.database.entity.Account;
import me.digi.app.database.entity.Collection;
import me.digi.app.database.subentity.EntertainmentItemType;
import me.digi.app.database.subentity.FinanceContentItemType;
import me.digi.app.database.subentity.HealthAndFitnessItemType;
import me.digi.app.database.subentity.MedicalContentItemType;
import me.digi.app.screens.search.filter.ServiceGroupFilterItem;
import me.digi.app.screens.search.filter.category.EntertainmentSearchCategoryItem;
import me.digi.app.screens.search.filter.category.FinanceSearchCategoryItem;
import me.digi.app.screens.search.filter.category.HealthAndFitnessSearchCategoryItem;
import me.digi.app.screens.search.filter.category.MedicalSearchCategoryItem;
import me.digi.app.screens.search.filter.category.SocialSearchCategoryItem;

class Types {

    /**
     * Keyed by service group; the values are the same lists handed out by getTypes, so a list
     * index equals an adapter position. Only the five groups put in the constructor are present,
     * and any other group makes both lookups throw.
     */
    private final Map<Enums.ServiceGroup, List<ServiceGroupFilterItem>> types = new LinkedHashMap<>();

    /**
     * All five lists are built eagerly here, including the database read for entertainment;
     * chosenAccountId and serviceGroup affect only the finance list.
     */
    Types(List<Account> availableAccounts, String chosenAccountId, Enums.ServiceGroup serviceGroup) {
        types.put(Enums.ServiceGroup.SOCIAL, generateAvailableSocialTypes(availableAccounts));
        types.put(Enums.ServiceGroup.MEDICAL, generateAvailableMedicalItemTypes());
        types.put(Enums.ServiceGroup.FINANCE, generateAvailableFinanceItemTypes(chosenAccountId, serviceGroup));
        types.put(Enums.ServiceGroup.FITNESS, generateAvailableHealthAndFitnessItemTypes());
        types.put(Enums.ServiceGroup.ENTERTAINMENT, generateAvailableEntertainmentItemTypes());
    }

    private List<ServiceGroupFilterItem> generateAvailableSocialTypes(List<Account> availableAccounts) {

        List<ServiceGroupFilterItem> serviceGroupFilterItems = new ArrayList<>();

        // These three unconditional entries always occupy positions 0 to 2, ahead of any
        // per-service entry.
        serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                Enums.ServiceGroup.SOCIAL,
                SocialSearchCategoryItem.UNFILTERED
        ));
        serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                Enums.ServiceGroup.SOCIAL,
                SocialSearchCategoryItem.ALL_MY_POSTS
        ));
        serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                Enums.ServiceGroup.SOCIAL,
                SocialSearchCategoryItem.FLASHBACK
        ));

        // A set collapses accounts that share a service type, so two Facebook accounts still add
        // one Facebook entry, and the if-chain below, not account order, fixes the display order.
        // For example, accounts of types TWITTER, FACEBOOK, TWITTER give: unfiltered, all posts,
        // flashback, Facebook posts, Twitter posts, Twitter likes.
        Set<Enums.ServiceType> serviceTypes = new HashSet<>();
        for (Account availableAccount : availableAccounts) {
            serviceTypes.add(availableAccount.getServiceType());
        }

        if (serviceTypes.contains(Enums.ServiceType.FACEBOOK)) {
            serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                    Enums.ServiceGroup.SOCIAL,
                    SocialSearchCategoryItem.FACEBOOK_POSTS
            ));
        }

        if (serviceTypes.contains(Enums.ServiceType.FACEBOOK_PAGE)) {
            serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                    Enums.ServiceGroup.SOCIAL,
                    SocialSearchCategoryItem.FACEBOOK_PAGE_POSTS
            ));
        }

        // Twitter is the one service here that adds two entries, posts then likes.
        if (serviceTypes.contains(Enums.ServiceType.TWITTER)) {
            serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                    Enums.ServiceGroup.SOCIAL,
                    SocialSearchCategoryItem.TWITTER_POSTS
            ));
            serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                    Enums.ServiceGroup.SOCIAL,
                    SocialSearchCategoryItem.TWITTER_LIKES
            ));
        }

        if (serviceTypes.contains(Enums.ServiceType.INSTAGRAM)) {
            serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                    Enums.ServiceGroup.SOCIAL,
                    SocialSearchCategoryItem.INSTAGRAM_POSTS
            ));
        }

        // INSTAGRAMBASIC maps to the same INSTAGRAM_POSTS category as INSTAGRAM.
        if (serviceTypes.contains(Enums.ServiceType.INSTAGRAMBASIC)) {
            serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                    Enums.ServiceGroup.SOCIAL,
                    SocialSearchCategoryItem.INSTAGRAM_POSTS
            ));
        }

        if (serviceTypes.contains(Enums.ServiceType.PINTEREST)) {
            serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                    Enums.ServiceGroup.SOCIAL,
                    SocialSearchCategoryItem.PINTEREST_PINS
            ));
        }

        if (serviceTypes.contains(Enums.ServiceType.FLICKR)) {
            serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                    Enums.ServiceGroup.SOCIAL,
                    SocialSearchCategoryItem.FLICKR_POSTS
            ));
        }

        if (serviceTypes.contains(Enums.ServiceType.LINKEDIN)) {
            serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                    Enums.ServiceGroup.SOCIAL,
                    SocialSearchCategoryItem.LINKEDIN_POSTS
            ));
        }

        if (serviceTypes.contains(Enums.ServiceType.GOOGLE_PLUS)) {
            serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                    Enums.ServiceGroup.SOCIAL,
                    SocialSearchCategoryItem.GOOGLE_PLUS_POSTS
            ));
        }

        if (serviceTypes.contains(Enums.ServiceType.VIADEO)) {
            serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                    Enums.ServiceGroup.SOCIAL,
                    SocialSearchCategoryItem.VIADEO_POSTS
            ));
        }

        if (serviceTypes.contains(Enums.ServiceType.RSS)) {
            serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                    Enums.ServiceGroup.SOCIAL,
                    SocialSearchCategoryItem.RSS_POSTS
            ));
        }

        return serviceGroupFilterItems;
    }

    /**
     * A fixed list of eight medical categories, independent of accounts, with NOT_SET at position
     * 0.
     */
    private List<ServiceGroupFilterItem> generateAvailableMedicalItemTypes() {

        List<ServiceGroupFilterItem> serviceGroupFilterItems = new ArrayList<>();

        serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                Enums.ServiceGroup.MEDICAL,
                new MedicalSearchCategoryItem(MedicalContentItemType.NOT_SET)
        ));
        serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                Enums.ServiceGroup.MEDICAL,
                new MedicalSearchCategoryItem(MedicalContentItemType.ALLERGY_INTOLERANCE)
        ));
        serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                Enums.ServiceGroup.MEDICAL,
                new MedicalSearchCategoryItem(MedicalContentItemType.IMMUNIZATION)
        ));
        serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                Enums.ServiceGroup.MEDICAL,
                new MedicalSearchCategoryItem(MedicalContentItemType.ENCOUNTER)
        ));
        serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                Enums.ServiceGroup.MEDICAL,
                new MedicalSearchCategoryItem(MedicalContentItemType.CONDITION)
        ));
        serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                Enums.ServiceGroup.MEDICAL,
                new MedicalSearchCategoryItem(MedicalContentItemType.MEDICATION_REQUEST)
        ));
        serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                Enums.ServiceGroup.MEDICAL,
                new MedicalSearchCategoryItem(MedicalContentItemType.OBSERVATION)
        ));
        serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                Enums.ServiceGroup.MEDICAL,
                new MedicalSearchCategoryItem(MedicalContentItemType.MEDICATION_STATEMENT)
        ));

        return serviceGroupFilterItems;
    }

    private List<ServiceGroupFilterItem> generateAvailableFinanceItemTypes(String accountId, Enums.ServiceGroup serviceGroup) {

        List<ServiceGroupFilterItem> serviceGroupFilterItems = new ArrayList<>();

        // With an account id, every finance category is tied to that account and tagged with the
        // caller's service group as passed, which need not be FINANCE. Without one, the entries
        // are plain FINANCE entries. Both branches add one entry per FinanceContentItemType value,
        // in declaration order.
        if (accountId != null) {
            for (FinanceContentItemType type : FinanceContentItemType.values()) {
                serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                        accountId,
                        serviceGroup,
                        new FinanceSearchCategoryItem(type)
                ));
            }
        } else {
            for (FinanceContentItemType type : FinanceContentItemType.values()) {
                serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                        Enums.ServiceGroup.FINANCE,
                        new FinanceSearchCategoryItem(type)
                ));
            }
        }

        return serviceGroupFilterItems;
    }

    private List<ServiceGroupFilterItem> generateAvailableHealthAndFitnessItemTypes() {

        List<ServiceGroupFilterItem> serviceGroupFilterItems = new ArrayList<>();

        // Values whose sub-group is BADGE or DAY_SUMMARY are left out one by one, because each of
        // those sub-groups gets a single header entry below. Values of other sub-groups, ACTIVITY
        // included, stay as individual entries.
        for (HealthAndFitnessItemType val : HealthAndFitnessItemType.values()) {
            if (val.subGroup == HealthAndFitnessItemType.SubGroup.BADGE || val.subGroup == HealthAndFitnessItemType.SubGroup.DAY_SUMMARY) {
                continue;
            }
            serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                    Enums.ServiceGroup.FITNESS,
                    new HealthAndFitnessSearchCategoryItem(val)
            ));
        }

        // Sub group entries are placed right after the first item
        serviceGroupFilterItems.add(1, new ServiceGroupFilterItem(
                Enums.ServiceGroup.FITNESS,
                new HealthAndFitnessSearchCategoryItem(HealthAndFitnessItemType.SubGroup.DAY_SUMMARY)
        ));

        // The inserts run at 1, then 2, then 3, so each lands after the previous one: filtered
        // values [A, B, C] become [A, DAY_SUMMARY, BADGE, ACTIVITY, B, C]. The loop must keep at
        // least one value, since inserting at index 1 into an empty list throws
        // IndexOutOfBoundsException.
        serviceGroupFilterItems.add(2, new ServiceGroupFilterItem(
                Enums.ServiceGroup.FITNESS,
                new HealthAndFitnessSearchCategoryItem(HealthAndFitnessItemType.SubGroup.BADGE)
        ));

        serviceGroupFilterItems.add(3, new ServiceGroupFilterItem(
                Enums.ServiceGroup.FITNESS,
                new HealthAndFitnessSearchCategoryItem(HealthAndFitnessItemType.SubGroup.ACTIVITY)
        ));

        return serviceGroupFilterItems;
    }

    private List<ServiceGroupFilterItem> generateAvailableEntertainmentItemTypes() {

        List<ServiceGroupFilterItem> serviceGroupFilterItems = new ArrayList<>();

        // The helper comes from the application singleton; when it is null the whole entertainment
        // list stays empty, the CHANNEL entry included.
        DatabaseHelper databaseHelper = BaseApplication.getInstance().getDatabaseHelper();
        if (databaseHelper != null) {
            List<Collection> playlists = databaseHelper.getCollectionHelper().queryByCollectionType(Enums.CollectionType.PLAYLIST);

            // One entry per playlist, carrying the collection and its title as label, in the order
            // the query returns them; CHANNEL always follows the last playlist.
            for (Collection playlist : playlists) {
                ServiceGroupFilterItem serviceGroupFilterItem = new ServiceGroupFilterItem(Enums.ServiceGroup.ENTERTAINMENT);
                serviceGroupFilterItem.setCollectionId(playlist);
                serviceGroupFilterItem.setCollectionLabel(playlist.getTitle());

                serviceGroupFilterItems.add(serviceGroupFilterItem);
            }

            serviceGroupFilterItems.add(new ServiceGroupFilterItem(
                    Enums.ServiceGroup.ENTERTAINMENT,
                    new EntertainmentSearchCategoryItem(EntertainmentItemType.CHANNEL)
            ));
        }

        return serviceGroupFilterItems;
    }

    /**
     * A position outside 0 to size minus 1 throws IndexOutOfBoundsException from the list. A group
     * missing from the map throws IllegalArgumentException, and a null group throws
     * NullPointerException when its name is read for the message.
     */
    ServiceGroupFilterItem getTypeForPosition(Enums.ServiceGroup serviceGroup, int position) {
        if (types.containsKey(serviceGroup)) {
            return types.get(serviceGroup).get(position);
        }

        throw new IllegalArgumentException(serviceGroup.name() + " - following service group isn't handled");
    }

    /**
     * Returns the stored list itself rather than a copy, so its size is the adapter's item count
     * and any change to it changes what getTypeForPosition returns.
     */
    List<ServiceGroupFilterItem> getTypes(Enums.ServiceGroup serviceGroup) {
        if (types.containsKey(serviceGroup)) {
            return types.get(serviceGroup);
        } else {
            throw new IllegalArgumentException(serviceGroup.name() + " - following service group isn't handled");

        }
    }
}
