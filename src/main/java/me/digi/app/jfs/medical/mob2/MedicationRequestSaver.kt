/*
 * Turns a medication request into a content item and stores it after the request's details, which
 * are keyed by the item's id.
 */
package me.digi.app.jfs.medical.mob2

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.MedicalContentItemType
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.medical.mob2.MedicationRequest

class MedicationRequestSaver(private val databaseHelper: DatabaseHelper) : Storage<MedicationRequest> {
    override fun save(entity: MedicationRequest) {
        val contentItem = ContentItem(entity.entityID, entity.accountEntityId)
        val code = entity.medicationReference?.code

        // The request's own display wins; only when it is null or blank does the title fall back
        // to the referenced medication's code text, then to its first coding's display.
        contentItem.text1 = determineAndSetText(entity.display,
                code?.text,
                code?.coding?.firstOrNull()?.display)
        contentItem.date = entity.createdDate ?: System.currentTimeMillis()
        contentItem.setType(MedicalContentItemType.MEDICATION_REQUEST)

        databaseHelper.detailsHelper.insert(contentItem.id, entity)
        databaseHelper.contentItemHelper.insert(contentItem)
    }
}
