/*
 * Holds nullable durations and formats the active one as clock-style strings, rounding to the
 * nearest minute or second.
 */
package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName
import kotlin.math.roundToInt

data class Duration(
    @JvmField
    @SerializedName("active")
    val active: Int?,
    @JvmField
    @SerializedName("original")
    val original: Int?,
    @JvmField
    @SerializedName("total")
    val total: Int?
) {
    // Active time in ms, falling back to the total when no active time is set
    fun getActive(): Int {
        // Returns 0 when both are null.
        return active ?: total ?: return 0
    }

    fun activeDurationHrs(): String {
        // E.g. 5,430,000 ms is 90.5 min, rounds to 91, giving "1:31".
        val totalMins: Int = (getActive() / 1000.0 / 60).roundToInt()
        val hrs: Int = totalMins / 60
        val mins: Int = totalMins % 60
        return String.format("%d:%02d", hrs, mins)
    }

    fun activeDurationMins(): String {
        // E.g. 125,600 ms rounds to 126 s, giving "2:06".
        val totalSecs: Int = (getActive() / 1000.0).roundToInt()
        val mins: Int = totalSecs / 60
        val secs: Int = totalSecs % 60
        return String.format("%d:%02d", mins, secs)
    }
}
