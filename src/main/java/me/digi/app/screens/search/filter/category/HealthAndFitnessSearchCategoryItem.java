/*
 * Represents a health and fitness filter chosen either by sub-group or by exact item type. Each
 * constructor sets one of these and leaves the other at NOT_SET. The label comes from the type
 * when one is set and otherwise from the sub-group, and equality compares both fields.
 */
package me.digi.app.screens.search.filter.category;

import me.digi.app.database.ContentItemType;
import me.digi.app.database.Enums;
import me.digi.app.database.subentity.HealthAndFitnessItemType;
import me.digi.app3.R;

public class HealthAndFitnessSearchCategoryItem implements SearchCategoryItem {
    public HealthAndFitnessItemType.SubGroup subGroup = HealthAndFitnessItemType.SubGroup.NOT_SET;
    public HealthAndFitnessItemType type = HealthAndFitnessItemType.NOT_SET;;

    /**
     * Leaves type at NOT_SET, so contentItemType reports NOT_SET and the label is taken from the
     * sub-group.
     */
    public HealthAndFitnessSearchCategoryItem(HealthAndFitnessItemType.SubGroup subGroup) {
        this.subGroup = subGroup;
    }
    public HealthAndFitnessSearchCategoryItem(HealthAndFitnessItemType type) {
        this.type = type;
    }

    @Override
    public Enums.ServiceGroup serviceGroup() {
        return Enums.ServiceGroup.FITNESS;
    }

    @Override
    public boolean isFiltered(){
        return this.type != HealthAndFitnessItemType.NOT_SET
                || this.subGroup != HealthAndFitnessItemType.SubGroup.NOT_SET;
    }

    @Override
    public ContentItemType contentItemType() {
        return this.type;
    }

    @Override
    public int searchCategoryLabelResId() {
        // A set type wins over the sub-group. For example, an item built with SubGroup.BADGE keeps
        // type NOT_SET and returns R.string.searchBadges. When type is NOT_SET, a null sub-group
        // throws in this switch.
        if (this.type == HealthAndFitnessItemType.NOT_SET) {
            switch (this.subGroup) {
                case NOT_SET:
                    return R.string.contentAllHealthAndFitness;
                case DAY_SUMMARY:
                    return R.string.contentDailySummaries;
                case BADGE:
                    return R.string.searchBadges;
                case ACTIVITY:
                    return R.string.contentAllActivities;
                // Any other sub-group value falls back to the empty-string label.
                default:
                    return R.string.empty_string;
            }
        } else {
            return this.type.searchLabelResId;
        }
    }

    @Override
    public int type() {
        return SearchCategoryItem.HEALTH_AND_FITNESS;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HealthAndFitnessSearchCategoryItem)) return false;
        HealthAndFitnessSearchCategoryItem that = (HealthAndFitnessSearchCategoryItem) o;
        return this.type == that.type &&
                this.subGroup == that.subGroup;
    }
}
