/*
 * Models the account filter as two enum constants implementing SearchCategoryItem. One means no
 * filter and the other means a single account, and both report the ACCOUNT type code and an unset
 * service group.
 */
package me.digi.app.screens.search.filter.category;

import com.google.gson.annotations.SerializedName;

import me.digi.app.database.ContentItemType;
import me.digi.app.database.Enums;
import me.digi.app3.R;

public enum AccountSearchCategoryItem implements SearchCategoryItem {
    /**
     * Gson reads and writes these constants by the names given in SerializedName, so
     * SINGLE_ACCOUNT appears as "ACCOUNT" in JSON.
     */
    @SerializedName("UNFILTERED")
    UNFILTERED(0, R.string.contentAllSources),
    @SerializedName("ACCOUNT")
    SINGLE_ACCOUNT(1, R.string.empty_string);
    private final int id;
    private final int searchCategoryLabelResId;
    AccountSearchCategoryItem(int id, int searchCategoryLabelResId) {
        this.id = id;
        this.searchCategoryLabelResId = searchCategoryLabelResId;
    }

    public Enums.ServiceGroup serviceGroup() {
        return Enums.ServiceGroup.NOT_SET;
    }

    @Override
    public boolean isFiltered() {
        return this != UNFILTERED;
    }

    @Override
    public ContentItemType contentItemType() {
        // Builds a new ContentItemType.Empty on each call, so two calls return distinct objects.
        return new ContentItemType.Empty();
    }

    @Override
    public int searchCategoryLabelResId() {
        return this.searchCategoryLabelResId;
    }

    @Override
    public int type() {
        return SearchCategoryItem.ACCOUNT;
    }
}
