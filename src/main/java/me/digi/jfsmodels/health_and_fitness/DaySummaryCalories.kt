package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

class DaySummaryCalories : DaySummaryStat {

    @JvmField
    @SerializedName("caloriesOut")
    var caloriesOut: Float? = null

    @SerializedName("goal")
    var goal: Float? = null

    override fun populate(dailyActivitySummary: DailyActivitySummary): DaySummaryCalories {
        this.caloriesOut = dailyActivitySummary.caloriesOut
        dailyActivitySummary.goals?.let { this.goal = it.calories }
        return this
    }

    /**
     * Null for an unset or zero goal or unknown calories; 1500 against a goal of 2000 gives 0.75.
     */
    fun proportionOfGoal(): Float? = this.goal?.takeIf { it != 0f }?.let { goal -> this.caloriesOut?.let { it / goal } }
}
