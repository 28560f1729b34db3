/*
 * Counts stored content items that match a social-group flashback filter. The database is reached
 * through the application instance.
 */
package me.digi.app.background

import me.digi.app.BaseApplication
import me.digi.app.database.Enums
import me.digi.app.database.SearchFilter
import me.digi.app.screens.search.filter.ServiceGroupFilterItem
import me.digi.app.screens.search.filter.category.SocialSearchCategoryItem
import timber.log.Timber

object QueryFlashback {
    fun numberOfFlashbacks(): Long {
        Timber.d("Checking flashbacks")
        BaseApplication.getInstance().databaseHelper
            ?.contentItemHelper
            ?.let {
                return it.getCount(flashbackSearchFilter)
            }

        // Reached when the database helper or its content item helper is null, so a missing
        // database reads as zero flashbacks.
        return 0
    }

    /**
     * This is a getter, so each access builds a new SearchFilter rather than returning a shared
     * one.
     */
    val flashbackSearchFilter: SearchFilter
        get() = SearchFilter(
            ServiceGroupFilterItem(
                Enums.ServiceGroup.SOCIAL,
                SocialSearchCategoryItem.FLASHBACK
            )
        )
}
