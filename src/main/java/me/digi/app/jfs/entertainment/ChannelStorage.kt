/*
 * Saves a channel as a YouTube content item together with its link details. The item is marked
 * followed when any context is FOLLOWED or SUBSCRIBED, and it is always marked
 * HIDE_UNLESS_FILTERING.
 */
package me.digi.app.jfs.entertainment

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.EntertainmentItemDetails
import me.digi.app.database.subentity.EntertainmentItemType
import me.digi.app.jfs.Storage
import me.digi.app.service.entertainment.Entertainment
import me.digi.jfsmodels.Contexts
import me.digi.jfsmodels.entertainment.Channel

class ChannelStorage(private val databaseHelper: DatabaseHelper) : Storage<Channel> {

    override fun save(entity: Channel) {
        val item = ContentItem(entity.entityId, entity.accountEntityId, Enums.ServiceType.YOUTUBE)
        item.setType(EntertainmentItemType.CHANNEL)
        item.text1 = entity.name
        // Only whether a match exists is used, so which matching context lastOrNull returns makes
        // no difference.
        val followed = entity.contexts.lastOrNull {
            it.type == Contexts.ContextsType.FOLLOWED || it.type == Contexts.ContextsType.SUBSCRIBED
        }
        if (followed != null) {
            item.addFlags(Entertainment.Flag.IS_FOLLOWED)
        }

        item.resources = entity.resources

        val details = EntertainmentItemDetails(null, entity.link)

        item.addFlags(Entertainment.Flag.HIDE_UNLESS_FILTERING)

        // The details are keyed by the item's id and are inserted before the item itself.
        databaseHelper.detailsHelper.insert(item.id, details)
        databaseHelper.contentItemHelper.insert(item)
    }
}
