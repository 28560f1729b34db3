/*
 * Builds a content item from a medication dispensation, stores the dispensation under the item's
 * id in the details store, then inserts the item.
 */
package me.digi.app.jfs.medical.mob2

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.MedicalContentItemType
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.medical.mob2.MedicationDispensation

/**
 * Titled by the medication, with the first dosage instruction as subtitle.
 */
class MedicationDispensationSaver(private val databaseHelper: DatabaseHelper) : Storage<MedicationDispensation> {
    override fun save(entity: MedicationDispensation) {
        val contentItem = ContentItem(entity.entityID, entity.accountEntityId)
        // Both title candidates come from the referenced medication's code, so a missing reference
        // leaves text1 null.
        val code = entity.medicationReference?.code

        contentItem.text1 = determineAndSetText(code?.text,
                code?.coding?.firstOrNull()?.display)
        // Only the first dosage instruction's text counts; blank text leaves text2 null.
        contentItem.text2 = determineAndSetText(entity.dosageInstruction?.firstOrNull()?.text)
        contentItem.date = entity.createdDate ?: System.currentTimeMillis()
        contentItem.setType(MedicalContentItemType.MEDICATION_DISPENSATION)

        databaseHelper.detailsHelper.insert(contentItem.id, entity)
        databaseHelper.contentItemHelper.insert(contentItem)
    }
}
