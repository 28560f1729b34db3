/*
 * Builds a content item from a medication statement, saves the statement as details under the
 * item's id, then inserts the item.
 */
package me.digi.app.jfs.medical.mob2

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.MedicalContentItemType
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.medical.mob2.MedicationStatement

/**
 * A statement has no created date, so it is dated by the start of its first dosage's schedule.
 */
class MedicationStatementSaver(private val databaseHelper: DatabaseHelper) : Storage<MedicationStatement> {
    override fun save(entity: MedicationStatement) {
        val contentItem = ContentItem(entity.entityID, entity.accountEntityId)
        val dosage = entity.dosage?.firstOrNull()

        // Prefers the statement's own medication concept, text before coding display, and only
        // then the referenced medication's code in the same order.
        contentItem.text1 = determineAndSetText(entity.medicationCodeableConcept?.text,
                entity.medicationCodeableConcept?.coding?.firstOrNull()?.display,
                entity.medicationReference?.code?.text,
                entity.medicationReference?.code?.coding?.firstOrNull()?.display)
        contentItem.text2 = determineAndSetText(dosage?.text)
        // Any missing link in the dosage, timing, repeat or bounds chain, or an absent start,
        // dates the item at the time of saving.
        contentItem.date = dosage?.timing?.repeat?.boundsPeriod?.start ?: System.currentTimeMillis()
        contentItem.setType(MedicalContentItemType.MEDICATION_STATEMENT)

        databaseHelper.detailsHelper.insert(contentItem.id, entity)
        databaseHelper.contentItemHelper.insert(contentItem)
    }
}
