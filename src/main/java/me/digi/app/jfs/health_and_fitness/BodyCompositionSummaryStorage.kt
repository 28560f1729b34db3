/*
 * Stores a body composition summary as a ContentItem whose text is the body mass index, with the
 * summary saved as details under the same id before the item.
 */
package me.digi.app.jfs.health_and_fitness

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.health_and_fitness.BodyCompositionSummary

class BodyCompositionSummaryStorage(private val databaseHelper: DatabaseHelper) : Storage<BodyCompositionSummary> {

    override fun save(entity: BodyCompositionSummary) {
        val contentItemHelper = databaseHelper.contentItemHelper
        val detailsHelper = databaseHelper.detailsHelper

        val contentItem: ContentItem = ContentItem(entity.entityId, entity.accountEntityId).apply {
            // The created date is copied as is, with no current-time fallback.
            date = entity.createdDate
            // The index is kept as its plain string form.
            text1 = entity.bodyMassIndex.toString()
        }

        detailsHelper.insert(contentItem.id, entity)
        contentItemHelper.insert(contentItem)
    }
}
