/*
 * Lists the social filter choices as enum constants, each pairing a numeric code with a label
 * resource. Every constant reports the SOCIAL group, the SOCIAL type code and an empty content
 * item type. All constants except UNFILTERED count as filtered.
 */
package me.digi.app.screens.search.filter.category;

import me.digi.app.database.ContentItemType;
import me.digi.app.database.Enums;
import me.digi.app3.R;

public enum SocialSearchCategoryItem implements SearchCategoryItem {
    /**
     * These constants have no SerializedName annotations, so Gson maps them by their Java names.
     */
    UNFILTERED(0, R.string.contentAllSources),
    ALL_MY_POSTS(1, R.string.searchAllMyPosts),
    ALL_MY_LIKES(3, R.string.searchAllMyLikes),
    FLASHBACK(4, R.string.searchFlashbacks),
    INSTAGRAM_POSTS(5, R.string.searchInstagramPosts),
    FACEBOOK_POSTS(7, R.string.searchFacebookPosts),
    FACEBOOK_PAGE_POSTS(9, R.string.searchFacebookPagePosts),
    PINTEREST_PINS(10, R.string.searchPinterestPins),
    PINTEREST_LIKES(11, R.string.searchPinterestLikes),
    FLICKR_POSTS(12, R.string.searchFlickrPosts),
    LINKEDIN_POSTS(13, R.string.searchLinkedinPosts),
    GOOGLE_PLUS_POSTS(14, R.string.searchGooglePlusPosts),
    VIADEO_POSTS(15, R.string.searchViadeoPosts),
    RSS_POSTS(16, R.string.searchRssPosts),
    TWITTER_POSTS(17, R.string.searchTwitterPosts),
    TWITTER_LIKES(18, R.string.searchTwitterLikes),
    /**
     * The numeric codes have gaps, so they do not match the constants' ordinal positions.
     */
    SMILES(19, R.string.searchSmiles);

    private int socialType;

    private final int searchCategoryLabelResId;
    SocialSearchCategoryItem(int socialType, int searchCategoryLabelResId) {
        this.socialType = socialType;
        this.searchCategoryLabelResId = searchCategoryLabelResId;
    }

    public Enums.ServiceGroup serviceGroup() {
        return Enums.ServiceGroup.SOCIAL;
    }

    @Override
    public boolean isFiltered() {
        return this != UNFILTERED;
    }

    @Override
    public ContentItemType contentItemType() {
        // Returns a new ContentItemType.Empty on each call, so the results are distinct objects.
        return new ContentItemType.Empty();
    }

    @Override
    public int searchCategoryLabelResId() {
        return this.searchCategoryLabelResId;
    }

    @Override
    public int type() {
        // Every constant shares this code, so type() alone does not tell the constants apart.
        return SearchCategoryItem.SOCIAL;
    }
}
