/*
 * Builds a content item from an encounter and stores it after the encounter's details, which are
 * keyed by the item's id.
 */
package me.digi.app.jfs.medical.mob2

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.MedicalContentItemType
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.medical.mob2.Encounter

/**
 * Titled by the first location, with the first participant as subtitle.
 */
class EncounterSaver(private val databaseHelper: DatabaseHelper) : Storage<Encounter> {
    override fun save(entity: Encounter) {
        val contentItem = ContentItem(entity.entityID, entity.accountEntityId)
        // Only the first location entry and the first participant are read; a null or empty list
        // leaves the matching text null.
        val location = entity.location?.firstOrNull()?.location
        val participant = entity.participant?.firstOrNull()

        // Falls back from name to description to address text, taking the first that is not blank;
        // for a blank name and the description "Ward", text1 is "Ward".
        contentItem.text1 = determineAndSetText(location?.name,
                location?.description,
                location?.address?.text)
        contentItem.text2 = determineAndSetText(participant?.individual?.display,
                participant?.type?.text,
                participant?.type?.coding?.firstOrNull()?.display)
        contentItem.date = entity.createdDate ?: System.currentTimeMillis()
        contentItem.setType(MedicalContentItemType.ENCOUNTER)

        databaseHelper.detailsHelper.insert(contentItem.id, entity)
        databaseHelper.contentItemHelper.insert(contentItem)
    }
}
