package me.digi.app.jfs.finance

import java.text.SimpleDateFormat
import java.util.Locale

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.finance.ProviderAccount

class ProviderAccountStorage (private val databaseHelper: DatabaseHelper) : Storage<ProviderAccount> {
    override fun save(entity: ProviderAccount) {
        val contentItem = ContentItem(entity.entityId, entity.accountEntityId)

        // Only the first dataset entry's lastUpdated dates the account. A null or empty dataset
        // list, or a null or empty lastUpdated, uses the save time.
        if (!entity.dataset.isNullOrEmpty() && !entity.dataset!![0].lastUpdated.isNullOrEmpty()) {
            val lastUpdated = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(entity.dataset!![0].lastUpdated)
            contentItem.setDate(lastUpdated.time)
        } else {
            contentItem.setDate(System.currentTimeMillis())
        }


        // No text fields are set, only the ids and the date.
        databaseHelper.detailsHelper.insert(contentItem.id, entity)
        databaseHelper.contentItemHelper.insert(contentItem)
    }
}
