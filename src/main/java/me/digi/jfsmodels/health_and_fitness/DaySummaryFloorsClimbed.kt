/*
 * Holds one day's floors climbed and floors goal, copied from a DailyActivitySummary by populate.
 */
package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

class DaySummaryFloorsClimbed : DaySummaryStat {

    @JvmField
    @SerializedName("floors")
    var floors: Int? = null


    @SerializedName("goal")
    var goal: Int? = null

    override fun populate(dailyActivitySummary: DailyActivitySummary): DaySummaryFloorsClimbed {
        this.floors = dailyActivitySummary.floors
        dailyActivitySummary.goals?.let { this.goal = it.floors }
        return this
    }

    /**
     * Null for a null or zero goal, 0f when floors is null, otherwise floors over goal, so 5 of 10
     * gives 0.5.
     */
    fun proportionOfGoal(): Float? = this.goal?.takeIf { it != 0 }?.let { if (this.floors != null) (this.floors?.toFloat() ?: 0f) / (this.goal?.toFloat() ?: 1f) else 0f }


    companion object {
        const val ID_TAG: String = "day_summary_floors_climbed"
    }
}
