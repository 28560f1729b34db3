/*
 * Describes a content-search filter that narrows results by an actor keyword paired with a role
 * code. It also offers static helpers that map role codes to integer resources for icons and to
 * label string resources, and map typed text back to a role. Role codes are plain ints checked
 * only by the source-retained Role annotation. Only the keyword decides whether the filter is
 * active.
 */
package me.digi.app.screens.search.filter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

import me.digi.app3.R;

/**
 * When searching content items, this allows an actor filter to narrow down the content items that are retrieved.
 *
 * An actor is a person, merchant, or other generic entity. A "role" is a person's job or type of participation.
 *
 */
public class ActorFilterItem extends SearchFilterItem {

    /**
     * Role codes; the static helpers below switch on these exact values and treat any other value
     * the way they treat ANY.
     */
    public static final int ANY = 0;
    public static final int AUTHOR = 1;
    public static final int COMMENTER = 2;
    public static final int MERCHANT = 4;

    private String actorKeyword;

    @Role
    private int role;

    /**
     * Starts unfiltered, with an empty keyword and the ANY role, which is the same state
     * resetSearchFilterItem restores.
     */
    public ActorFilterItem() {
        this.actorKeyword = "";
        this.role = ANY;
    }

    public ActorFilterItem(String actorKeyword, @Role int role) {
        this.actorKeyword = actorKeyword;
        this.role = role;
    }

    /**
     * Returns a fixed-size list in the order ANY, AUTHOR, COMMENTER, MERCHANT; adding or removing
     * elements throws.
     */
    public static List<Integer> availableRoles() {
        return Arrays.asList(ANY, AUTHOR, COMMENTER, MERCHANT);
    }

    /**
     * ANY and unknown codes read a whole integer-array resource, while each specific role wraps
     * one integer resource in a one-element array, so callers always receive an array.
     */
    public static int[] getActorTypeEmojis(@Role int actorType, Context c) {
        switch (actorType) {
            case ActorFilterItem.ANY:
                return c.getResources().getIntArray(R.array.person_type_any_emoji);
            case ActorFilterItem.AUTHOR:
                return new int[]{c.getResources().getInteger(R.integer.camera)};
            case ActorFilterItem.COMMENTER:
                return new int[]{c.getResources().getInteger(R.integer.speech_bubble)};
            case ActorFilterItem.MERCHANT:
                return new int[]{c.getResources().getInteger(R.integer.merchant)};
            default:
                return c.getResources().getIntArray(R.array.person_type_any_emoji);

        }
    }

    /**
     * Tests the trimmed text as a substring of each localized role label in the order poster,
     * commenter, merchant and returns the first match, else ANY; text that trims to empty is
     * contained in every label and so yields AUTHOR.
     */
    public static int getActorType(String actorType, Context c) {
        Resources r = c.getResources();

        if (r.getString(R.string.contentSearchRolePoster).contains(actorType.trim())) {
            return ActorFilterItem.AUTHOR;
        }

        if (r.getString(R.string.contentSearchRoleCommenter).contains(actorType.trim())) {
            return ActorFilterItem.COMMENTER;
        }

        if (r.getString(R.string.contentSearchRoleMerchant).contains(actorType.trim())) {
            return ActorFilterItem.MERCHANT;
        }

        return ActorFilterItem.ANY;
    }

    /**
     * Returns a string resource id rather than the text; unknown codes map to the same label as
     * ANY.
     */
    public static int getActorTypeString(@Role int postContentItemRole) {
        switch (postContentItemRole) {
            case ActorFilterItem.AUTHOR:
                return R.string.contentSearchRolePoster;
            case ActorFilterItem.COMMENTER:
                return R.string.contentSearchRoleCommenter;
            case ActorFilterItem.ANY:
                return R.string.contentSearchRoleAnySocial;
            case ActorFilterItem.MERCHANT:
                return R.string.contentSearchRoleMerchant;
            default:
                return R.string.contentSearchRoleAnySocial;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ActorFilterItem) {
            ActorFilterItem other = (ActorFilterItem) obj;
            return actorKeyword.equals(other.getActorKeyword())
                    && role == other.getRole();
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Combines the keyword hash with the role and treats a null keyword as 0; for example, an
        // empty keyword (hash 0) with COMMENTER gives 31 * 0 + 2 = 2.
        return 31 * (actorKeyword != null ? actorKeyword.hashCode() : 0) + role;
    }

    public String getActorKeyword() {
        return actorKeyword;
    }

    public @Role
    int getRole() {
        return this.role;
    }

    @Override
    public int getSearchFilterType() {
        return ACTOR_KEYWORD_SEARCH;
    }

    @Override
    public void resetSearchFilterItem() {
        this.actorKeyword = "";
        this.role = ANY;
    }

    /**
     * Only the keyword counts here, so a role set with an empty keyword still reports the filter
     * as inactive.
     */
    @Override
    public boolean isFiltered() {
        return !TextUtils.isEmpty(actorKeyword);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Role {

    }
}
