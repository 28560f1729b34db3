/*
 * Holds one logged activity as Gson reads it, with totals such as steps, calories and distance,
 * and time breakdowns in durations. Every constructor parameter has a default, so Kotlin generates
 * a no-argument constructor, and keys missing from the JSON keep those defaults. The duration
 * helpers stand in an all-null Duration when durations is absent, so callers always get a string
 * back.
 */
package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

/*
 *  This class represents a logged activity (a run, a walk, a workout ...).
 */
data class Activity(

        @SerializedName("accountentityid")
        var accountEntityId: String = "",

        @SerializedName("entityid")
        var entityId: String = "",

        @SerializedName("createddate")
        var createdDate: Long? = null,

        @SerializedName("startdate")
        var startDate: Long? = null,

        @JvmField
        @SerializedName("activityname")
        var activityName: String? = null,

        @JvmField
        @SerializedName("logtype")
        var logType: String? = null,

        @SerializedName("source")
        var source: Source? = null,

        @JvmField
        @SerializedName("steps")
        var steps: Int? = null,

        @JvmField
        @SerializedName("averageheartrate")
        var averageHeartRate: Float? = null,

        @JvmField
        @SerializedName("calories")
        var calories: Float? = null,

        @JvmField
        @SerializedName("distance")
        var distance: Float? = null,

        @JvmField
        @SerializedName("elevationgain")
        var elevationGain: Float? = null,

        @SerializedName("durations")
        var durations: Duration? = null,

        @JvmField
        @SerializedName("levels")
        var levels: List<Level>? = null,

        @SerializedName("heartratezones")
        var heartRateZones: List<HeartRateZone>? = null,

        @SerializedName("manualvaluesspecified")
        var manualValuesSpecified: ManualValues? = null
) {

    /**
     * Gson fills name from the nested "name" key, and it may be null.
     */
    data class Source(
            @SerializedName("name")
            val name: String?
    )

    /**
     * Returns true from 3,600,000 active milliseconds, one hour, upward. A missing durations or
     * active time counts as 0 and so gives false.
     */
    fun activeDurationGreaterThanHour(): Boolean = (durations?.getActive() ?: 0) >= 60 * 60 * 1000

    /**
     * "h:mm", "0:00" without durations.
     */
    fun activeDurationHrs(): String = (durations ?: Duration(null, null, null)).activeDurationHrs()

    /**
     * "m:ss", "0:00" without durations.
     */
    fun activeDurationMins(): String = (durations ?: Duration(null, null, null)).activeDurationMins()
}
