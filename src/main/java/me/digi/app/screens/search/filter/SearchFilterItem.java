/*
 * Base search filter whose defaults describe no filter: type NONE, never active, and a reset that
 * does nothing. Subclasses override these methods and report one of the type constants below.
 */
package me.digi.app.screens.search.filter;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SearchFilterItem implements Serializable {
    public static final int NONE = -1;
    public static final int KEYWORD_SEARCH = 0;
    public static final int GROUP = 1;
    public static final int ACTOR_KEYWORD_SEARCH = 2;
    public static final int DATE_PERIOD = 3;
    public static final int MULTI_PHOTO_POST = 4;
    public static final int ACTOR_ID_SEARCH = 5;
    /**
     * A fixed serialization id keeps previously serialized filters readable after compatible class
     * changes.
     */
    private static final long serialVersionUID = -9135504693408128285L;

    public int getSearchFilterType() {
        return NONE;
    }

    public boolean isFiltered() {
        return false;
    }

    public void resetSearchFilterItem() {
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface SearchFilterType {
    }
}
