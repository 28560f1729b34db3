/*
 * Holds the free-text keyword for a content search; the filter is active only while the keyword is
 * non-empty, and resetting it clears the keyword to an empty string.
 */
package me.digi.app.screens.search.filter;

import android.text.TextUtils;

/**
 * When searching content items, this allows a keyword filter to narrow down the content items that are retrieved.
 *
 */
public class KeywordFilterItem extends SearchFilterItem {

    private String keyword;

    public KeywordFilterItem() {
        this.keyword = "";
    }

    /**
     * A null keyword is accepted here and counts as inactive, since TextUtils.isEmpty treats null
     * as empty.
     */
    public KeywordFilterItem(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof KeywordFilterItem) {
            KeywordFilterItem other = (KeywordFilterItem) obj;
            return keyword.equals(other.keyword);
        }

        return false;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public int getSearchFilterType() {
        return KEYWORD_SEARCH;
    }

    @Override
    public void resetSearchFilterItem() {
        keyword = "";
    }

    @Override
    public boolean isFiltered() {
        return !TextUtils.isEmpty(keyword);
    }
}
