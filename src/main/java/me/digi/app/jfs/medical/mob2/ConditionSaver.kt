/*
 * Turns a condition into a content item titled by its code text or first coding display, and
 * subtitled by its first category's text or that category's first coding display;
 * determineAndSetText skips null and blank candidates. The record goes to the details store under
 * the item's id before the item is inserted.
 */
package me.digi.app.jfs.medical.mob2

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.MedicalContentItemType
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.medical.mob2.Condition

class ConditionSaver(private val databaseHelper: DatabaseHelper) : Storage<Condition> {
    override fun save(entity: Condition) {
        val contentItem = ContentItem(entity.entityID, entity.accountEntityId)

        contentItem.text1 = determineAndSetText(entity.code?.text,
                entity.code?.coding?.firstOrNull()?.display)
        contentItem.text2 = determineAndSetText(entity.category?.firstOrNull()?.text,
                entity.category?.firstOrNull()?.coding?.firstOrNull()?.display)
        contentItem.date = entity.createdDate ?: System.currentTimeMillis()
        contentItem.setType(MedicalContentItemType.CONDITION)

        databaseHelper.detailsHelper.insert(contentItem.id, entity)
        databaseHelper.contentItemHelper.insert(contentItem)
    }
}
