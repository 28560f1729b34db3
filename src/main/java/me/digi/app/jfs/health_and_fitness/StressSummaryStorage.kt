/*
 * Stores a stress summary as a bare ContentItem that holds only a date, with the full summary
 * saved as details under the same id before the item is inserted.
 */
package me.digi.app.jfs.health_and_fitness

import me.digi.app.BaseApplication
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.health_and_fitness.StressSummary

class StressSummaryStorage(
        private val databaseHelper: DatabaseHelper
) : Storage<StressSummary> {

    override fun save(entity: StressSummary) {
        BaseApplication.context()

        val contentItemHelper = databaseHelper.contentItemHelper
        val detailsHelper = databaseHelper.detailsHelper

        // Create our daily summary content item.
        val summary = ContentItem(entity.entityId, entity.accountEntityId).apply {
            // Only the date is set; no type or text is assigned, and the created date is copied
            // without a fallback.
            date = entity.createdDate
        }

        detailsHelper.insert(summary.id, entity)
        contentItemHelper.insert(summary)
    }
}
