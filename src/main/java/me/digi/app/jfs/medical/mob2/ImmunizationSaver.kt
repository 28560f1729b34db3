/*
 * Turns an immunization into a content item titled by its vaccine code's text, or by the first
 * coding's display when that text is null or blank.
 */
package me.digi.app.jfs.medical.mob2

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.MedicalContentItemType
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.medical.mob2.Immunization

class ImmunizationSaver(private val databaseHelper: DatabaseHelper) : Storage<Immunization> {
    override fun save(entity: Immunization) {
        val contentItem = ContentItem(entity.entityID, entity.accountEntityId)

        contentItem.text1 = determineAndSetText(entity.vaccineCode?.text,
                entity.vaccineCode?.coding?.firstOrNull()?.display)
        // No created date means the item is dated at the moment of saving.
        contentItem.date = entity.createdDate ?: System.currentTimeMillis()
        contentItem.setType(MedicalContentItemType.IMMUNIZATION)

        databaseHelper.detailsHelper.insert(contentItem.id, entity)
        databaseHelper.contentItemHelper.insert(contentItem)
    }
}
