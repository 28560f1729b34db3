/*
 * Turns the span between two millisecond timestamps into a rough localized duration in whole days,
 * hours or minutes.
 */
package me.digi.app.util

import android.content.res.Resources
import me.digi.app3.R

object DateUtilsKt {

    @JvmStatic
    fun approxDuration(resources: Resources, from: Long?, until: Long?): String {

        // Both values must be non-null; the divisions truncate, so 1500 minutes gives 25 hours and
        // 1 day, and the day string is used.
        val minutes = ((until!!-from!!)/1000/60).toInt()
        val hours = minutes/60
        val days = hours/24
        return if (days >= 1) {

            resources.getString(
                R.string.contentDurationDays,
                days,
                resources.getQuantityString(R.plurals.contentTimeUnitDays, days, days))
        }
        else if (hours >= 1) {
            resources.getQuantityString(R.plurals.contentDurationHours, hours, hours)
        } else {
            resources.getQuantityString(R.plurals.contentDurationMins, minutes, minutes)
        }
    }
}
