/*
 * Holds one day's distance entries and distance goal from a DailyActivitySummary; populate copies
 * the entries before deriving totalDistance from them, and proportionOfGoal divides that stored
 * total by the goal.
 */
package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

class DaySummaryDistance : DaySummaryStat {

    @JvmField
    @SerializedName("totalDistance")
    var totalDistance: Float? = null

    @SerializedName("distances")
    var distances: List<Distance>? = null

    @SerializedName("goal")
    var goal: Float? = null

    enum class DistanceType(val typeName: String) {
        TOTAL("total"),
        TRACKER("tracker"),
        LOGGED("loggedActivities"),
        VERY_ACTIVE("veryActive"),
        MODERATELY_ACTIVE("moderatelyActive"),
        LIGHTLY_ACTIVE("lightlyActive"),
        SEDENTARY("sedentaryActive")
    }

    override fun populate(dailyActivitySummary: DailyActivitySummary): DaySummaryDistance {
        this.distances = dailyActivitySummary.distances
        dailyActivitySummary.goals?.let { this.goal = it.distance }
        this.totalDistance = totalDistance()

        return this
    }

    /**
     * Gives the distance of the first entry whose activity matches "total", ignoring case, else 0f
     * for a null, empty or unmatched list.
     */
    private fun totalDistance(): Float {
        this.distances?.takeIf { it.isNotEmpty() }?.let {
            for (distance in it) {
                if (distance.activity!!.equals(DistanceType.TOTAL.typeName, true)) return distance.distance!!
            }
        }

        return 0f
    }

    /**
     * Null for a null or zero goal; a total of 4 against a goal of 8 gives 0.5.
     */
    fun proportionOfGoal(): Float? = this.goal?.takeIf { it != 0f }?.let { totalDistance!! / it }


    companion object {
        const val ID_TAG: String = "day_summary_distance"
    }
}
