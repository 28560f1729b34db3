/*
 * Stores a daily sleep summary as a ContentItem of the sleep summary type, with the summary saved
 * as details under the same id before the item is inserted.
 */
package me.digi.app.jfs.health_and_fitness

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.HealthAndFitnessItemType
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.health_and_fitness.DaySummarySleep

class DaySummarySleepStorage(private val databaseHelper: DatabaseHelper) : Storage<DaySummarySleep> {

    override fun save(entity: DaySummarySleep) {
        val contentItemHelper = databaseHelper.contentItemHelper
        val detailsHelper = databaseHelper.detailsHelper

        // Create our sleep content item.
        val dss = ContentItem(entity.entityId, entity.accountEntityId).apply {
            setType(HealthAndFitnessItemType.DAY_SUMMARY_SLEEP)
            // The start date wins, then the created date, then the current time, so a summary
            // without dates is filed at the moment of saving.
            date = entity.startDate ?: entity.createdDate ?: System.currentTimeMillis()
        }

        detailsHelper.insert(dss.id, entity)
        contentItemHelper.insert(dss)
    }
}
