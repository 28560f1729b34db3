/*
 * Wraps one finance content item type as a search category in the FINANCE group. The wrapped type
 * supplies both the label and the content type, and NOT_SET means no filter.
 */
package me.digi.app.screens.search.filter.category;

import me.digi.app.database.ContentItemType;
import me.digi.app.database.Enums;
import me.digi.app.database.subentity.FinanceContentItemType;

public class FinanceSearchCategoryItem implements SearchCategoryItem {
    public FinanceContentItemType type;
    public FinanceSearchCategoryItem(FinanceContentItemType type) {
        this.type = type;
    }

    @Override
    public Enums.ServiceGroup serviceGroup() {
        return Enums.ServiceGroup.FINANCE;
    }

    @Override
    public boolean isFiltered(){
        return this.type != FinanceContentItemType.NOT_SET;
    }

    @Override
    public ContentItemType contentItemType() {
        return this.type;
    }

    @Override
    public int searchCategoryLabelResId() {
        // type must be non-null here, because its label field is read directly.
        return this.type.searchLabelResId;
    }

    @Override
    public int type() {
        return SearchCategoryItem.FINANCE;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        // True only when o is a FinanceSearchCategoryItem holding the same type, compared by
        // reference; null fails the instanceof check and gives false.
        return !(o instanceof FinanceSearchCategoryItem) || this.type != ((FinanceSearchCategoryItem) o).type ? false : true;
    }
}
