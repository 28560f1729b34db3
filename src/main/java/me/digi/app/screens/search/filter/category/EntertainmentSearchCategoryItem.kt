/*
 * Wraps an entertainment item type as a search category in the entertainment service group; the
 * wrapped type supplies both the content item type and the label.
 */
package me.digi.app.screens.search.filter.category

import me.digi.app.database.ContentItemType
import me.digi.app.database.Enums
import me.digi.app.database.subentity.EntertainmentItemType

class EntertainmentSearchCategoryItem(val category: EntertainmentItemType) :
    SearchCategoryItem {

    override fun serviceGroup() = Enums.ServiceGroup.ENTERTAINMENT

    override fun type() = SearchCategoryItem.ENTERTAINMENT

    /**
     * NOT_SET means no category was chosen, so the filter is inactive.
     */
    override fun isFiltered() = category != EntertainmentItemType.NOT_SET

    override fun contentItemType(): ContentItemType = category

    override fun searchCategoryLabelResId() = category.searchLabelResId

    /**
     * Equality and hash both rest on category alone, so two wrappers of the same type match in
     * sets and maps.
     */
    override fun equals(other: Any?) = this === other ||
            other is EntertainmentSearchCategoryItem && category == other.category

    override fun hashCode() = category.hashCode()
}
