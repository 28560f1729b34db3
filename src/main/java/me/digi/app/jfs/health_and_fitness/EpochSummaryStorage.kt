/*
 * Stores an epoch summary as a ContentItem whose type is mapped from the summary's type name using
 * the application context. The raw name is kept as text, and the summary is inserted as details
 * under the same id before the item.
 */
package me.digi.app.jfs.health_and_fitness

import me.digi.app.BaseApplication
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.HealthAndFitnessItemType
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.health_and_fitness.EpochSummary

class EpochSummaryStorage(private val databaseHelper: DatabaseHelper) : Storage<EpochSummary> {

    override fun save(entity: EpochSummary) {
        val context = BaseApplication.context()
        val contentItemHelper = databaseHelper.contentItemHelper
        val detailsHelper = databaseHelper.detailsHelper

        // Create our content item.
        val epoch = ContentItem(entity.entityId, entity.accountEntityId).apply {
            // The created date is copied without a current-time fallback.
            date = entity.createdDate
            // The same name drives both the mapped type and the displayed text.
            setType(HealthAndFitnessItemType.mapActivityNameToType(context, entity.type))
            text1 = entity.type
        }

        detailsHelper.insert(epoch.id, entity)
        contentItemHelper.insert(epoch)
    }
}
