/*
 * Holds a day's step count and goal, copied from a DailyActivitySummary by populate, which returns
 * this instance for chaining.
 */
package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

class DaySummarySteps
    : DaySummaryStat {

    @JvmField
    @SerializedName("steps")
    var steps: Int? = null

    @SerializedName("goal")
    var goal: Int? = null

    override fun populate(dailyActivitySummary: DailyActivitySummary): DaySummarySteps {
        this.steps = dailyActivitySummary.steps
        if (dailyActivitySummary.goals != null) {
            this.goal = dailyActivitySummary.goals!!.steps
        }
        return this
    }

    fun proportionOfGoal(): Float? {
        val goal = this.goal
        // Null for a missing or zero goal, avoiding division by zero; missing steps give 0, e.g.
        // 5000 of 10000 gives 0.5.
        if (goal == null || goal == 0) return null
        val steps = this.steps ?: return 0f
        return steps.toFloat() / goal.toFloat()
    }

    companion object {
        const val ID_TAG = "day_summary_steps"
    }
}
