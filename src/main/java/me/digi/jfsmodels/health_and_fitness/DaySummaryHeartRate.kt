/*
 * Holds one day's resting heart rate, heart-rate zones and heart rate, copied as-is from a
 * DailyActivitySummary by populate, with no derived values.
 */
package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

class DaySummaryHeartRate : DaySummaryStat {

    /**
     * Gson reads and writes these fields under all-lowercase keys, unlike the property names.
     */
    @JvmField
    @SerializedName("restingheartrate")
    var restingHeartRate: Float? = null

    @SerializedName("heartratezones")
    var heartRateZones: List<HeartRateZone>? = null

    @SerializedName("heartrate")
    var heartrate: Float? = null

    override fun populate(dailyActivitySummary: DailyActivitySummary): DaySummaryHeartRate {
        this.restingHeartRate = dailyActivitySummary.restingHeartRate
        this.heartRateZones = dailyActivitySummary.heartRateZones
        this.heartrate = dailyActivitySummary.heartrate
        return this
    }


    companion object {
        const val ID_TAG: String = "day_summary_resting_heart_rate"
    }
}
