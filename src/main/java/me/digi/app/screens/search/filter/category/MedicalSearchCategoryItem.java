/*
 * Wraps one medical content item type as a search category in the MEDICAL group. The wrapped type
 * gives both the label and the content type, and only NOT_SET counts as unfiltered.
 */
package me.digi.app.screens.search.filter.category;

import me.digi.app.database.ContentItemType;
import me.digi.app.database.Enums;
import me.digi.app.database.subentity.MedicalContentItemType;

public class MedicalSearchCategoryItem implements SearchCategoryItem {
    public MedicalContentItemType type;

    public MedicalSearchCategoryItem(MedicalContentItemType type) {
        this.type = type;
    }

    @Override
    public Enums.ServiceGroup serviceGroup() {
        return Enums.ServiceGroup.MEDICAL;
    }

    @Override
    public boolean isFiltered() {
        return this.type != MedicalContentItemType.NOT_SET;
    }

    @Override
    public ContentItemType contentItemType() {
        return this.type;
    }

    @Override
    public int searchCategoryLabelResId() {
        // Reads the label straight from type, so a null type throws here.
        return this.type.searchLabelResId;
    }

    @Override
    public int type() {
        return SearchCategoryItem.MEDICAL;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        // Equal only to another MedicalSearchCategoryItem with the same type; anything else,
        // including null, gives false.
        return !(o instanceof MedicalSearchCategoryItem) || this.type != ((MedicalSearchCategoryItem) o).type ? false : true;
    }
}
