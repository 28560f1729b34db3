/*
 * Saves a badge as a ContentItem of the generic badge type carrying its name, earned message,
 * mobile description and resources. The badge itself is stored as details under the item's id, and
 * the details are written before the item.
 */
package me.digi.app.jfs.health_and_fitness

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.HealthAndFitnessItemType
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.health_and_fitness.Badge

class BadgeStorage(private val databaseHelper: DatabaseHelper) : Storage<Badge> {

    override fun save(entity: Badge) {
        val contentItemHelper = databaseHelper.contentItemHelper
        val detailsHelper = databaseHelper.detailsHelper

        // Create our content item.
        val contentItem: ContentItem = ContentItem(entity.entityId, entity.accountEntityId).apply {
            setType(HealthAndFitnessItemType.BADGE_GENERIC)
            text1 = entity.name
            text2 = entity.earnedMessage
            text3 = entity.mobileDescription
            // Resources are handed over from the entity as they are.
            resources = entity.resources

            // Badges are dated by their 'updatedDate'.
            date = entity.updatedDate ?: System.currentTimeMillis()
        }

        // Insert the details.
        detailsHelper.insert(contentItem.id, entity)

        // Save our content item.
        contentItemHelper.insert(contentItem)
    }
}
