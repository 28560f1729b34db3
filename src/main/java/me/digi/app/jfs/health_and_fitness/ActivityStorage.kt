/*
 * Stores an activity as a ContentItem paired with a details record under the same id. The item
 * gets a readable name and a type mapped from the raw activity name with the application context,
 * and a date. The entity goes in as details before the item is inserted.
 */
package me.digi.app.jfs.health_and_fitness

import me.digi.app.BaseApplication
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.HealthAndFitnessItemType
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.health_and_fitness.Activity

import org.apache.commons.lang3.text.WordUtils

class ActivityStorage(
        private val databaseHelper: DatabaseHelper
) : Storage<Activity> {

    override fun save(entity: Activity) {
        val context = BaseApplication.context()

        // Create activity.
        val activity = ContentItem(entity.entityId, entity.accountEntityId).apply {
            // Underscores become spaces and every word is capitalized, so "morning_run" becomes
            // "Morning Run"; a null name stays null through the safe call.
            text1 = WordUtils.capitalizeFully(entity.activityName?.replace("_", " "))
            setType(HealthAndFitnessItemType.mapActivityNameToType(context, entity.activityName))
            // The start date wins, then the created date, then the current time.
            date = entity.startDate ?: entity.createdDate ?: System.currentTimeMillis()
        }

        // Store the details on our activity.
        databaseHelper.detailsHelper.insert(activity.id, entity)

        // Insert the content item.
        databaseHelper.contentItemHelper.insert(activity)
    }
}
