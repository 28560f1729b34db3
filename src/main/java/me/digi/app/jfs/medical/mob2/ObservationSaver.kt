/*
 * Builds a ContentItem from an Observation for storage. text1 gets a value-and-unit string and
 * text2 a label. Both come from the first component when that component has both a unit and a
 * value, and otherwise from the observation's own valueQuantity. The observation itself is stored
 * as the item's details under the item's id, and then the item is inserted with the observation
 * type.
 */
package me.digi.app.jfs.medical.mob2

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.MedicalContentItemType
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.medical.mob2.Observation

class ObservationSaver(private val databaseHelper: DatabaseHelper) : Storage<Observation> {
    override fun save(entity: Observation) {
        val contentItem = ContentItem(entity.entityID, entity.accountEntityId)

        if (entity.hasComponentValues()) {
            // Only the first component is used. A value of 5 with a null unit gives "5 " with a
            // trailing space.
            contentItem.text1 = entity.component?.map {
                "${it.valueQuantity?.value ?: ""} ${it.valueQuantity?.unit ?: ""}"
            }?.firstOrNull()
            // The first component's code text is passed as an extra candidate, as an empty string
            // rather than null when it is missing.
            contentItem.text2 = determineAndSetText(entity.code?.text,
                    entity.category?.firstOrNull()?.text,
                    entity.code?.coding?.firstOrNull()?.display,
                    entity.component?.map { it.code?.text ?: "" }?.firstOrNull()
            )
        } else {
            // This branch always yields a string, a single space when valueQuantity is absent.
            contentItem.text1 = "${entity.valueQuantity?.value ?: ""} ${entity.valueQuantity?.unit
                    ?: ""}"
            contentItem.text2 = determineAndSetText(entity.code?.text,
                    entity.category?.firstOrNull()?.text,
                    entity.code?.coding?.firstOrNull()?.display
            )
        }
        // A missing creation date falls back to the current time.
        contentItem.date = entity.createdDate ?: System.currentTimeMillis()
        contentItem.setType(MedicalContentItemType.OBSERVATION)

        databaseHelper.detailsHelper.insert(contentItem.id, entity)
        databaseHelper.contentItemHelper.insert(contentItem)
    }

    /**
     * True only when a first component exists with a non-empty unit and a non-null value. A null
     * or empty component list gives false.
     */
    private fun Observation.hasComponentValues() = this.component?.getOrNull(0)?.let { component ->
        return@let !component.valueQuantity?.unit.isNullOrEmpty() && component.valueQuantity?.value != null
    } ?: false
}
