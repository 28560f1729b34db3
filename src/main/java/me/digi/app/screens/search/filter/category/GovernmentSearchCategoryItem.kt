/*
 * Enum of government search categories, here with one entry, each holding its own id and label
 * resource.
 */
package me.digi.app.screens.search.filter.category

import me.digi.app.database.ContentItemType
import me.digi.app.database.Enums
import me.digi.app3.R

enum class GovernmentSearchCategoryItem(
    val typeId: Int,
    val searchCategoryLabelResId: Int
) : SearchCategoryItem {
    DVLA(
            0,
            R.string.contentUKMOTHistory)
    ;

    /**
     * Always active; it reports the social service group and an empty content item type rather
     * than a specific one.
     */
    override fun isFiltered() = true

    override fun serviceGroup() = Enums.ServiceGroup.SOCIAL

    override fun searchCategoryLabelResId() = searchCategoryLabelResId

    override fun contentItemType(): ContentItemType = ContentItemType.Empty()

    override fun type() = SearchCategoryItem.GOVERNMENT
}
