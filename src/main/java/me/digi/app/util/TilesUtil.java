/*
 * Builds and refreshes Tile entities of two kinds. The first is one tile per account, with account
 * flags and credential fields copied into its TileDetails. The second is fixed sets of category
 * tiles for the social, medical, finance, fitness and entertainment service groups. Every tile
 * gets a SearchFilter from one of the two getSearchFilterWithCategory overloads, which scope a
 * four-part filter to a service group and category, and for account tiles also to an account id.
 * All category tiles pass through createDefaultTile with an item count of zero. updateAccountTile
 * refreshes an account tile in place, and the two reauth setters toggle only that one detail flag.
 */
package me.digi.app.util;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.digi.app.database.Enums;
import me.digi.app.database.SearchFilter;
import me.digi.app.database.entity.Account;
import me.digi.app.database.entity.Tile;
import me.digi.app.database.subentity.EntertainmentItemType;
import me.digi.app.database.subentity.FinanceContentItemType;
import me.digi.app.database.subentity.HealthAndFitnessItemType;
import me.digi.app.database.subentity.MedicalContentItemType;
import me.digi.app.database.subentity.TileDetails;
import me.digi.app.screens.search.filter.ActorFilterItem;
import me.digi.app.screens.search.filter.DatePeriodFilterItem;
import me.digi.app.screens.search.filter.KeywordFilterItem;
import me.digi.app.screens.search.filter.SearchFilterItem;
import me.digi.app.screens.search.filter.ServiceGroupFilterItem;
import me.digi.app.screens.search.filter.category.AccountSearchCategoryItem;
import me.digi.app.screens.search.filter.category.EntertainmentSearchCategoryItem;
import me.digi.app.screens.search.filter.category.FinanceSearchCategoryItem;
import me.digi.app.screens.search.filter.category.HealthAndFitnessSearchCategoryItem;
import me.digi.app.screens.search.filter.category.MedicalSearchCategoryItem;
import me.digi.app.screens.search.filter.category.SearchCategoryItem;
import me.digi.app.screens.search.filter.category.SocialSearchCategoryItem;
import me.digi.app.screens.vm.AccountVM;
import me.digi.app3.R;
import me.digi.jfsmodels.SyncType;

/**
 * Holds only static members; being abstract, it cannot be instantiated directly.
 */
public abstract class TilesUtil {

    /**
     * Builds a tile for one account with item count and position index zero and reauthRequired
     * cleared. The account's credentials must be non-null because several fields are read from
     * them. The tile type starts as ACCOUNT_TILE and only becomes FINANCE_ACCOUNT for a
     * non-postbox account in the finance group.
     */
    public static Tile createAccountTile(Context context, Account account) {
        Enums.TileType tileType = Enums.TileType.ACCOUNT_TILE;

        Tile tile = new Tile();
        tile.setAccountId(account.getId());
        tile.setServiceGroup(account.getServiceGroup());
        tile.setServiceType(account.getServiceType());
        tile.setItemCount(0L);
        tile.setCreatedDate(System.currentTimeMillis());
        tile.setUpdatedDate(System.currentTimeMillis());
        tile.setPositionIndex(0);

        final TileDetails tileDetails = new TileDetails();
        tileDetails.searchFilter = getSearchFilterWithCategory(account.getId(), account.getServiceGroup(),
                AccountSearchCategoryItem.SINGLE_ACCOUNT);
        // The default summary is the digit string "0"; only the finance branch below replaces it
        // with a pluralised label.
        tileDetails.summaryFigure = String.valueOf(0);
        tileDetails.accountType = account.getCredentials().accountType;
        tileDetails.status = account.getCredentials().status;
        tileDetails.postboxAccount = account.areFlagsSet(Account.Flag.POSTBOX_ACCOUNT);
        tileDetails.connectionPending = account.areFlagsSet(Account.Flag.CONNECTION_PENDING);
        tileDetails.deprecated = account.areFlagsSet(Account.Flag.DEPRECATED);
        // Sync counts as enabled unless SYNC_DISABLED is set, so an account with none of these
        // flags yields true here and false for the other flag checks.
        tileDetails.syncEnabled = !account.areFlagsSet(Account.Flag.SYNC_DISABLED);
        tileDetails.reauthRequired = false;
        tileDetails.manualSync = account.getSyncType() == SyncType.MANUAL;
        tileDetails.accountUpdatedDate = account.getUpdatedDate();
        tileDetails.instructionUrl = account.getCredentials().instructionUrl;
        tileDetails.providerName = account.getCredentials().providerName;
        tileDetails.replaceRequired = account.areFlagsSet(Account.Flag.REPLACE_REQUIRED);
        tileDetails.supersededBySourceId = account.getCredentials().supersededBySourceId;

        // The postbox check runs first, so a postbox account in the finance group keeps
        // ACCOUNT_TILE, the partner logo and the "0" summary. An account in neither branch gets no
        // display image URL from this method.
        if (account.areFlagsSet(Account.Flag.POSTBOX_ACCOUNT)) {
            tile.setDisplayImageUrl(account.getCredentials().partnerLogo);
        } else if (account.getServiceGroup() == Enums.ServiceGroup.FINANCE) {
            tileType = Enums.TileType.FINANCE_ACCOUNT;
            // Prefers the provider icon and falls back to the provider logo when the icon is
            // empty; for example, an icon of "" with a logo set yields the logo.
            tile.setDisplayImageUrl(StringUtils.isEmpty(account.getCredentials().providerIcon) ?
                    account.getCredentials().providerLogo :
                    account.getCredentials().providerIcon);
            // Quantity 0 picks the plural form for zero and also supplies 0 as the format
            // argument.
            tileDetails.summaryFigure = context.getResources().getQuantityString(R.plurals.contentItemsCount, 0, 0);
        }

        // Title and subtitle come from the AccountVM labels for this account, not directly from
        // credential fields.
        AccountVM accountVM = new AccountVM(context, account);

        tile.setTitle(accountVM.getAccountLabel());
        tile.setSubtitle(accountVM.getAccountSubLabel());

        tile.setTileType(tileType);
        tile.setDetails(tileDetails);

        // Checked only after the final tile type is known, so the finance switch can change
        // whether IS_ADDED is set.
        if (tileType.isAddedByDefault()) {
            tile.addFlags(Tile.Flag.IS_ADDED);
        }

        return tile;
    }

    /**
     * Mutates and returns the same tile, which allows chained calls; the tile's details must be
     * non-null.
     */
    public static Tile setReAuthRequired(Tile tile) {
        tile.getDetails().reauthRequired = true;
        return tile;
    }

    /**
     * Counterpart of setReAuthRequired; it also mutates and returns the same instance.
     */
    public static Tile setReAuthNotRequired(Tile tile) {
        tile.getDetails().reauthRequired = false;
        return tile;
    }

    /**
     * Refreshes an existing tile from its account in place and returns it. The tile must already
     * have details. Tile type, item count, summary figure, flags and reauthRequired are left
     * untouched, so a reauth state set earlier survives an update.
     */
    public static Tile updateAccountTile(Context context, Tile tile, Account account) {
        AccountVM accountVM = new AccountVM(context, account);

        tile.setTitle(accountVM.getAccountLabel());
        tile.setSubtitle(accountVM.getAccountSubLabel());

        TileDetails tileDetails = tile.getDetails();

        // Uses the same image choice as createAccountTile. For an account in neither branch, the
        // previous display image URL is kept.
        if (account.areFlagsSet(Account.Flag.POSTBOX_ACCOUNT)) {
            tile.setDisplayImageUrl(account.getCredentials().partnerLogo);
        } else if (account.getServiceGroup() == Enums.ServiceGroup.FINANCE) {
            tile.setDisplayImageUrl(StringUtils.isEmpty(account.getCredentials().providerIcon) ?
                    account.getCredentials().providerLogo :
                    account.getCredentials().providerIcon);
        }
        tileDetails.accountType = account.getCredentials().accountType;
        tileDetails.status = account.getCredentials().status;
        tileDetails.postboxAccount = account.areFlagsSet(Account.Flag.POSTBOX_ACCOUNT);
        tileDetails.connectionPending = account.areFlagsSet(Account.Flag.CONNECTION_PENDING);
        tileDetails.deprecated = account.areFlagsSet(Account.Flag.DEPRECATED);
        tileDetails.syncEnabled = !account.areFlagsSet(Account.Flag.SYNC_DISABLED);
        tileDetails.manualSync = account.getSyncType() == SyncType.MANUAL;
        tileDetails.accountUpdatedDate = account.getUpdatedDate();
        tileDetails.instructionUrl = account.getCredentials().instructionUrl;
        tileDetails.providerName = account.getCredentials().providerName;
        tileDetails.replaceRequired = account.areFlagsSet(Account.Flag.REPLACE_REQUIRED);
        tileDetails.supersededBySourceId = account.getCredentials().supersededBySourceId;
        // The search filter is rebuilt rather than reused, so it follows the account's current id
        // and service group.
        tileDetails.searchFilter = getSearchFilterWithCategory(account.getId(), account.getServiceGroup(),
                AccountSearchCategoryItem.SINGLE_ACCOUNT);

        return tile;
    }

    /**
     * Builds one category tile whose title comes from the tile type's string resource. Every
     * TileType passed here therefore needs a valid tileTitleResId.
     */
    private static Tile createDefaultTile(Resources resources, Enums.ServiceGroup serviceGroup, SearchFilter searchFilter,
            long itemCount, Enums.TileType tileType) {

        final Tile tile = new Tile();
        tile.setServiceGroup(serviceGroup);
        tile.setItemCount(itemCount);
        tile.setTileType(tileType);
        tile.setCreatedDate(System.currentTimeMillis());
        tile.setUpdatedDate(System.currentTimeMillis());
        tile.setTitle(resources.getString(tileType.tileTitleResId));
        tile.setPositionIndex(0);

        final TileDetails tileDetails = new TileDetails();
        tileDetails.searchFilter = searchFilter;
        // Finance category tiles show an empty summary. Others show the count as digits; for
        // example, itemCount 0 gives "0".
        if (serviceGroup == Enums.ServiceGroup.FINANCE) {
            tileDetails.summaryFigure = "";
        } else {
            tileDetails.summaryFigure = String.valueOf(itemCount);
        }
        tile.setDetails(tileDetails);

        // Tiles whose type is added by default start with the IS_ADDED flag, mirroring
        // createAccountTile.
        if (tileType.isAddedByDefault()) {
            tile.addFlags(Tile.Flag.IS_ADDED);
        }

        return tile;
    }

    /**
     * Builds a search filter of four items in a fixed order: keyword, service group, actor, date
     * period. Only the service-group item carries the scope; the other three are created with no
     * arguments.
     */
    private static SearchFilter getSearchFilterWithCategory(Enums.ServiceGroup serviceGroup, SearchCategoryItem category) {
        final List<SearchFilterItem> filters = new ArrayList<>();
        filters.add(new KeywordFilterItem());
        filters.add(new ServiceGroupFilterItem(serviceGroup, category));
        filters.add(new ActorFilterItem());
        filters.add(new DatePeriodFilterItem());
        return new SearchFilter(filters);
    }

    /**
     * Builds the same four items as the group-wide overload, but the service-group item is also
     * bound to one account id. This is how account tiles narrow their search to a single account.
     */
    private static SearchFilter getSearchFilterWithCategory(String accountId, Enums.ServiceGroup serviceGroup, SearchCategoryItem category) {
        final List<SearchFilterItem> filters = new ArrayList<>();
        filters.add(new KeywordFilterItem());
        filters.add(new ServiceGroupFilterItem(accountId, serviceGroup, category));
        filters.add(new ActorFilterItem());
        filters.add(new DatePeriodFilterItem());
        return new SearchFilter(filters);
    }

    /**
     * Creates one social tile per map entry, four in all, each with a zero count and position
     * index 0.
     */
    public static List<Tile> createSocialTiles(Resources resources) {
        final List<Tile> tiles = new ArrayList<>();

        final Map<SearchCategoryItem, Enums.TileType> socialCategories = new HashMap<>();
        socialCategories.put(SocialSearchCategoryItem.FLASHBACK, Enums.TileType.SOCIAL_FLASHBACKS);
        socialCategories.put(SocialSearchCategoryItem.ALL_MY_POSTS, Enums.TileType.SOCIAL_MY_POSTS);
        socialCategories.put(SocialSearchCategoryItem.ALL_MY_LIKES, Enums.TileType.SOCIAL_MY_LIKES);
        socialCategories.put(SocialSearchCategoryItem.SMILES, Enums.TileType.SOCIAL_SMILES);

        // The resulting list follows HashMap iteration order, not the order of the put calls, so
        // callers cannot rely on tile order.
        for (Map.Entry<SearchCategoryItem, Enums.TileType> socialCategory: socialCategories.entrySet()) {

            final SearchFilter searchFilter = getSearchFilterWithCategory(Enums.ServiceGroup.SOCIAL, socialCategory.getKey());

            final Tile tile = createDefaultTile(resources, Enums.ServiceGroup.SOCIAL, searchFilter, 0L, socialCategory.getValue());

            tiles.add(tile);
        }

        return tiles;
    }

    /**
     * Creates eight medical tiles, each scoped by a MedicalSearchCategoryItem that wraps one
     * content item type.
     */
    public static List<Tile> createMedicalTiles(Resources resources) {

        final List<Tile> tiles = new ArrayList<>();

        final Map<MedicalContentItemType, Enums.TileType> medicalCategories = new HashMap<>();

        medicalCategories.put(MedicalContentItemType.ALLERGY_INTOLERANCE, Enums.TileType.ALLERGY_INTOLERANCE);
        medicalCategories.put(MedicalContentItemType.IMMUNIZATION, Enums.TileType.IMMUNIZATION);
        medicalCategories.put(MedicalContentItemType.ENCOUNTER, Enums.TileType.ENCOUNTER);
        medicalCategories.put(MedicalContentItemType.CONDITION, Enums.TileType.CONDITION);
        medicalCategories.put(MedicalContentItemType.MEDICATION_REQUEST, Enums.TileType.MEDICATION_REQUEST);
        medicalCategories.put(MedicalContentItemType.MEDICATION_DISPENSATION, Enums.TileType.MEDICATION_DISPENSATION);
        medicalCategories.put(MedicalContentItemType.OBSERVATION, Enums.TileType.OBSERVATION);
        medicalCategories.put(MedicalContentItemType.MEDICATION_STATEMENT, Enums.TileType.MEDICATION_STATEMENT);

        // Each key is wrapped in a new MedicalSearchCategoryItem only when its filter is built. As
        // with the social tiles, list order comes from HashMap iteration.
        for (Map.Entry<MedicalContentItemType, Enums.TileType> medicalCategory : medicalCategories.entrySet()) {

            final SearchFilter searchFilter = getSearchFilterWithCategory(Enums.ServiceGroup.MEDICAL, new MedicalSearchCategoryItem(medicalCategory.getKey()));

            final Tile tile = createDefaultTile(resources, Enums.ServiceGroup.MEDICAL, searchFilter, 0L, medicalCategory.getValue());

            tiles.add(tile);
        }

        return tiles;
    }

    /**
     * Creates ten finance category tiles; createDefaultTile gives each an empty summary because
     * the group is FINANCE.
     */
    public static List<Tile> createFinanceTiles(Resources resources) {

        final List<Tile> tiles = new ArrayList<>();

        final Map<FinanceContentItemType, Enums.TileType> financeCategories = new HashMap<>();
        financeCategories.put(FinanceContentItemType.BILL, Enums.TileType.FINANCE_BILLS);
        financeCategories.put(FinanceContentItemType.CASH_WITHDRAWAL, Enums.TileType.FINANCE_CASH_WITHDRAWALS);
        financeCategories.put(FinanceContentItemType.EATING_OUT, Enums.TileType.FINANCE_EATING_OUT);
        financeCategories.put(FinanceContentItemType.ENTERTAINMENT, Enums.TileType.FINANCE_ENTERTAINMENT);
        financeCategories.put(FinanceContentItemType.EXPENSE, Enums.TileType.FINANCE_EXPENSES);
        financeCategories.put(FinanceContentItemType.GROCERY, Enums.TileType.FINANCE_GROCERIES);
        financeCategories.put(FinanceContentItemType.HOLIDAY, Enums.TileType.FINANCE_HOLIDAYS);
        financeCategories.put(FinanceContentItemType.SHOPPING, Enums.TileType.FINANCE_SHOPPING);
        financeCategories.put(FinanceContentItemType.TRANSPORT, Enums.TileType.FINANCE_TRANSPORT);
        financeCategories.put(FinanceContentItemType.GENERAL, Enums.TileType.FINANCE_GENERAL);

        for (Map.Entry<FinanceContentItemType, Enums.TileType> financeCategory : financeCategories.entrySet()) {

            final SearchFilter searchFilter = getSearchFilterWithCategory(Enums.ServiceGroup.FINANCE, new FinanceSearchCategoryItem(financeCategory.getKey()));

            final Tile tile = createDefaultTile(resources, Enums.ServiceGroup.FINANCE, searchFilter, 0L, financeCategory.getValue());

            tiles.add(tile);
        }

        return tiles;
    }

    /**
     * Creates ten fitness tiles under the FITNESS group. Two are keyed by a SubGroup (activity,
     * badge) and eight by a single day-summary item type.
     */
    public static List<Tile> createHealthAndFitnessTiles(Resources resources) {
        final List<Tile> tiles = new ArrayList<>();

        final Map<HealthAndFitnessSearchCategoryItem, Enums.TileType> healthAndFitnessCategories = new HashMap<>();
        healthAndFitnessCategories.put(new HealthAndFitnessSearchCategoryItem(HealthAndFitnessItemType.SubGroup.ACTIVITY), Enums.TileType.HEALTH_AND_FITNESS_ACTIVITIES);
        healthAndFitnessCategories.put(new HealthAndFitnessSearchCategoryItem(HealthAndFitnessItemType.SubGroup.BADGE), Enums.TileType.HEALTH_AND_FITNESS_BADGES);
        healthAndFitnessCategories.put(new HealthAndFitnessSearchCategoryItem(HealthAndFitnessItemType.DAY_SUMMARY_CALORIES), Enums.TileType.HEALTH_AND_FITNESS_CALORIES);
        healthAndFitnessCategories.put(new HealthAndFitnessSearchCategoryItem(HealthAndFitnessItemType.DAY_SUMMARY_HEART_RATE), Enums.TileType.HEALTH_AND_FITNESS_HEART_RATE);
        healthAndFitnessCategories.put(new HealthAndFitnessSearchCategoryItem(HealthAndFitnessItemType.DAY_SUMMARY_STEPS), Enums.TileType.HEALTH_AND_FITNESS_STEPS);
        healthAndFitnessCategories.put(new HealthAndFitnessSearchCategoryItem(HealthAndFitnessItemType.DAY_SUMMARY_SLEEP), Enums.TileType.HEALTH_AND_FITNESS_SLEEP);
        healthAndFitnessCategories.put(new HealthAndFitnessSearchCategoryItem(HealthAndFitnessItemType.DAY_SUMMARY_FLOORS_CLIMBED), Enums.TileType.HEALTH_AND_FITNESS_FLOORS_CLIMBED);
        healthAndFitnessCategories.put(new HealthAndFitnessSearchCategoryItem(HealthAndFitnessItemType.DAY_SUMMARY_DISTANCE), Enums.TileType.HEALTH_AND_FITNESS_DISTANCE);
        healthAndFitnessCategories.put(new HealthAndFitnessSearchCategoryItem(HealthAndFitnessItemType.DAY_SUMMARY_ACTIVE_MINUTES), Enums.TileType.HEALTH_AND_FITNESS_ACTIVE_MINUTES);
        healthAndFitnessCategories.put(new HealthAndFitnessSearchCategoryItem(HealthAndFitnessItemType.DAY_SUMMARY_AGGREGATE), Enums.TileType.HEALTH_AND_FITNESS_DAILY_SUMMARIES);

        for (Map.Entry<HealthAndFitnessSearchCategoryItem, Enums.TileType> healthAndFitnessCategory : healthAndFitnessCategories.entrySet()) {

            final SearchFilter searchFilter = getSearchFilterWithCategory(Enums.ServiceGroup.FITNESS, healthAndFitnessCategory.getKey());

            final Tile tile = createDefaultTile(resources, Enums.ServiceGroup.FITNESS, searchFilter, 0L, healthAndFitnessCategory.getValue());

            tiles.add(tile);
        }

        return tiles;
    }

    /**
     * Returns a one-element list holding the channels tile, scoped to channel items in the
     * entertainment group.
     */
    public static List<Tile> createEntertainmentTiles(Resources resources) {

        final List<Tile> tiles = new ArrayList<>();

        final SearchFilter searchFilter = getSearchFilterWithCategory(Enums.ServiceGroup.ENTERTAINMENT, new EntertainmentSearchCategoryItem(EntertainmentItemType.CHANNEL));

        final Tile tile = createDefaultTile(resources, Enums.ServiceGroup.ENTERTAINMENT, searchFilter, 0L, Enums.TileType.CHANNELS);

        tiles.add(tile);

        return tiles;
    }

}
