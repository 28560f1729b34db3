/*
 * Stores a movement summary as a ContentItem whose type is mapped from the summary's type name
 * with the application context. The item keeps the type and subtype as text, and the summary is
 * saved as details under the same id before the item is inserted.
 */
package me.digi.app.jfs.health_and_fitness

import me.digi.app.BaseApplication
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.HealthAndFitnessItemType
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.health_and_fitness.MoveIqSummary

class MoveIqSummaryStorage(
    private val databaseHelper: DatabaseHelper
) : Storage<MoveIqSummary> {

    override fun save(entity: MoveIqSummary) {
        val context = BaseApplication.context()

        val contentItemHelper = databaseHelper.contentItemHelper
        val detailsHelper = databaseHelper.detailsHelper

        // Create our movement activity content item.
        val activity = ContentItem(entity.entityId, entity.accountEntityId).apply {
            setType(HealthAndFitnessItemType.mapActivityNameToType(context, entity.type))
            // The created date is used directly, with no fallback to the current time.
            date = entity.createdDate
            text1 = entity.type
            text2 = entity.subType
        }

        detailsHelper.insert(activity.id, entity)
        contentItemHelper.insert(activity)
    }
}
