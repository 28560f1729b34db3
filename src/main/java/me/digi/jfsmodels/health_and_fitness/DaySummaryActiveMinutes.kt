/*
 * Holds one day's minutes per activity level plus an active-minutes goal, filled from a
 * DailyActivitySummary by populate, which should run before the derived-value methods read the
 * fields.
 */
package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

class DaySummaryActiveMinutes : DaySummaryStat {

    @SerializedName("sedentaryMinutes")
    var sedentaryMinutes: Float? = null

    @SerializedName("lightlyActiveMinutes")
    var lightlyActiveMinutes: Float? = null

    @SerializedName("fairlyActiveMinutes")
    var fairlyActiveMinutes: Float? = null

    @SerializedName("veryActiveMinutes")
    var veryActiveMinutes: Float? = null

    @SerializedName("goal")
    var goal: Float? = null

    override fun populate(dailyActivitySummary: DailyActivitySummary): DaySummaryActiveMinutes {
        this.sedentaryMinutes = dailyActivitySummary.sedentaryMinutes
        this.lightlyActiveMinutes = dailyActivitySummary.lightlyActiveMinutes
        this.fairlyActiveMinutes = dailyActivitySummary.fairlyActiveMinutes
        this.veryActiveMinutes = dailyActivitySummary.veryActiveMinutes
        // Without goals, the goal keeps any earlier value.
        dailyActivitySummary.goals?.let { this.goal = it.activeMinutes }
        return this
    }

    /**
     * Counts only fairly and very active minutes, with nulls as zero: 20 plus 10 gives 30.
     */
    fun activeMinutes(): Float = (this.fairlyActiveMinutes ?: 0f) + (this.veryActiveMinutes ?: 0f)

    /**
     * Null for a null or zero goal; 30 active minutes against a goal of 60 gives 0.5.
     */
    fun proportionOfGoal(): Float? = this.goal?.takeIf { it != 0f }?.let { activeMinutes() / it }


    companion object {
        const val ID_TAG: String = "day_summary_active_minutes"
    }
}
