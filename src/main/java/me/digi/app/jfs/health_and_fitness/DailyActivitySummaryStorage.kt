/*
 * Splits one daily activity summary into an aggregate ContentItem and six per-metric ContentItems
 * (calories, distance, floors climbed, resting heart rate, steps, active minutes), each paired
 * with a details record. The aggregate keeps the entity's own id, while each metric item gets an
 * id derived from it and is flagged to stay hidden unless filtering. The metric detail objects are
 * populated from the same entity after a possible calorie fix-up, so the order of steps matters.
 * Details are inserted before content items, and the calorie pair is written only when its
 * populated object is not null.
 */
package me.digi.app.jfs.health_and_fitness

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.HealthAndFitnessItemType
import me.digi.app.jfs.Storage
import me.digi.app.mapping.ReflectUtils
import me.digi.app.service.health_and_fitness.HealthAndFitness
import me.digi.jfsmodels.health_and_fitness.DailyActivitySummary
import me.digi.jfsmodels.health_and_fitness.DaySummaryActiveMinutes
import me.digi.jfsmodels.health_and_fitness.DaySummaryCalories
import me.digi.jfsmodels.health_and_fitness.DaySummaryDistance
import me.digi.jfsmodels.health_and_fitness.DaySummaryFloorsClimbed
import me.digi.jfsmodels.health_and_fitness.DaySummaryHeartRate
import me.digi.jfsmodels.health_and_fitness.DaySummarySteps

class DailyActivitySummaryStorage(
    private val databaseHelper: DatabaseHelper
) : Storage<DailyActivitySummary> {

    override fun save(entity: DailyActivitySummary) {
        // Prefix joined with a metric name to give each metric item its own id, e.g.
        // "day_summary_steps".
        val daySummaryTypeTag = "day_summary_"

        val contentItemHelper = databaseHelper.contentItemHelper
        val detailsHelper = databaseHelper.detailsHelper

        // Computed once, so the aggregate and all six metric items share the same date, falling
        // back to the current time when the summary has no created date.
        val date = entity.createdDate ?: System.currentTimeMillis()

        // Create our high-level summary.
        val dasContentItem = ContentItem(entity.entityId, entity.accountEntityId).apply {
            setType(HealthAndFitnessItemType.DAY_SUMMARY_AGGREGATE)
            this.date = date

            // Garmin specific: derive the total calories from activity and BMR calories when missing.
            if (entity.caloriesOut == null && entity.activityCalories != null && entity.caloriesBmr != null && serviceType == Enums.ServiceType.GARMIN) {
                // For example, 600 activity calories plus 1500 BMR calories give caloriesOut 2100.
                entity.caloriesOut = entity.activityCalories!! + entity.caloriesBmr!!
            }
        }

        // Create our subtypes.
        val daySummaryCalories = ContentItem(generateId(entity, daySummaryTypeTag + "calories"), entity.accountEntityId).apply {
            setType(HealthAndFitnessItemType.DAY_SUMMARY_CALORIES)
            this.date = date
            this.addFlags(HealthAndFitness.Flag.HIDE_UNLESS_FILTERING)
        }
        val daySummaryDistance = ContentItem(generateId(entity, daySummaryTypeTag + "distance"), entity.accountEntityId).apply {
            setType(HealthAndFitnessItemType.DAY_SUMMARY_DISTANCE)
            this.date = date
            this.addFlags(HealthAndFitness.Flag.HIDE_UNLESS_FILTERING)
        }
        val daySummaryFloors = ContentItem(generateId(entity, daySummaryTypeTag + "floors_climbed"), entity.accountEntityId).apply {
            setType(HealthAndFitnessItemType.DAY_SUMMARY_FLOORS_CLIMBED)
            this.date = date
            this.addFlags(HealthAndFitness.Flag.HIDE_UNLESS_FILTERING)
        }
        val daySummaryHeartRate = ContentItem(generateId(entity, daySummaryTypeTag + "resting_heart_rate"), entity.accountEntityId).apply {
            setType(HealthAndFitnessItemType.DAY_SUMMARY_HEART_RATE)
            this.date = date
            this.addFlags(HealthAndFitness.Flag.HIDE_UNLESS_FILTERING)
        }
        val daySummarySteps = ContentItem(generateId(entity, daySummaryTypeTag + "steps"), entity.accountEntityId).apply {
            setType(HealthAndFitnessItemType.DAY_SUMMARY_STEPS)
            this.date = date
            this.addFlags(HealthAndFitness.Flag.HIDE_UNLESS_FILTERING)
        }

        // Create our subtypes as content items.
        val daySummaryActiveMinutes = ContentItem(generateId(entity, daySummaryTypeTag + "active_minutes"), entity.accountEntityId).apply {
            setType(HealthAndFitnessItemType.DAY_SUMMARY_ACTIVE_MINUTES)
            this.date = date
            this.addFlags(HealthAndFitness.Flag.HIDE_UNLESS_FILTERING)
        }

        // Each populate builds its metric's details from the entity, after the calorie fix-up
        // above has run.
        val calories = DaySummaryCalories().populate(entity)
        val distance = DaySummaryDistance().populate(entity)
        val floors = DaySummaryFloorsClimbed().populate(entity)
        val rhr = DaySummaryHeartRate().populate(entity)
        val steps = DaySummarySteps().populate(entity)
        val activeMinutes = DaySummaryActiveMinutes().populate(entity)

        // Insert our details.
        detailsHelper.insert(dasContentItem.id, entity)
        // Calorie details are left out here and written only in the conditional block at the end.
        detailsHelper.insert(daySummaryDistance.id, distance)
        detailsHelper.insert(daySummaryFloors.id, floors)
        detailsHelper.insert(daySummaryHeartRate.id, rhr)
        detailsHelper.insert(daySummarySteps.id, steps)
        detailsHelper.insert(daySummaryActiveMinutes.id, activeMinutes)

        // Insert our content items.
        contentItemHelper.insert(dasContentItem)
        // Content items follow their details in the same order, with the aggregate first.
        contentItemHelper.insert(daySummaryDistance)
        contentItemHelper.insert(daySummaryFloors)
        contentItemHelper.insert(daySummaryHeartRate)
        contentItemHelper.insert(daySummarySteps)
        contentItemHelper.insert(daySummaryActiveMinutes)

        // Save the calorie summary too, only if it's non-null.
        if (!ReflectUtils.isDeserializedObjectNull(calories)) {
            detailsHelper.insert(daySummaryCalories.id, calories)
            contentItemHelper.insert(daySummaryCalories)
        }
    }

    /**
     * Joins the entity id and tag with an underscore, so entity "abc" and tag "day_summary_steps"
     * give "abc_day_summary_steps", keeping each metric id distinct from the aggregate's.
     */
    private fun generateId(entity: DailyActivitySummary, daySummaryTypeTag: String): String {
        return "${entity.entityId}_${daySummaryTypeTag}"
    }
}
