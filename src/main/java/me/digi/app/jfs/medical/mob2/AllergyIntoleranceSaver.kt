/*
 * Turns an allergy or intolerance record into a content item titled by its code text, or by its
 * first coding's display when that text is null or blank. The record is then stored as details
 * under the item's id before the item is inserted.
 */
package me.digi.app.jfs.medical.mob2

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.MedicalContentItemType
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.medical.mob2.AllergyIntolerance

class AllergyIntoleranceSaver(private val databaseHelper: DatabaseHelper) : Storage<AllergyIntolerance> {
    override fun save(entity: AllergyIntolerance) {
        val contentItem = ContentItem(entity.entityID, entity.accountEntityId)

        contentItem.text1 = determineAndSetText(entity.code?.text,
                entity.code?.coding?.firstOrNull()?.display)
        // A missing created date falls back to the time of saving.
        contentItem.date = entity.createdDate ?: System.currentTimeMillis()
        contentItem.setType(MedicalContentItemType.ALLERGY_INTOLERANCE)

        databaseHelper.detailsHelper.insert(contentItem.id, entity)
        databaseHelper.contentItemHelper.insert(contentItem)
    }
}
