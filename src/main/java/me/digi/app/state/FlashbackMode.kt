/*
 * Lists the flashback settings, each pairing a stored string value with a label resource and
 * building the date periods to show. Daily and weekly modes make one period per past year; the
 * none mode makes none.
 */
package me.digi.app.state

import android.content.Context
import hirondelle.date4j.DateTime
import me.digi.app.screens.DatePeriod
import me.digi.app3.R
import java.util.TimeZone

enum class FlashbackMode (val value: String, val labelResId: Int) {
    NO_FLASHBACKS("none", R.string.settingsNoFlashbacks) {
        override fun datePeriods(): List<DatePeriod> {
            return listOf()
        }
    },

    DAILY_FLASHBACKS("daily", R.string.settingsDailyFlashbacks) {
        override fun datePeriods(): List<DatePeriod> {
            val now = DateTime.now(TimeZone.getDefault())
            // The periods run from last year down to 2006, newest first. For a current year of
            // 2024 this gives years 2023 down to 2006, so 18 periods.
            return (now.year - 1 downTo FLASH_BACK_YEAR).map { DatePeriod.flashbackDay(now, it) }
        }
    },

    WEEKLY_FLASHBACKS("weekly", R.string.settingsWeeklyFlashbacks) {
        override fun datePeriods(): List<DatePeriod> {
            val now = DateTime.now(TimeZone.getDefault())
            return (now.year - 1 downTo FLASH_BACK_YEAR).map { DatePeriod.flashbackWeek(now, it) }
        }
    };

    // earliest year offered for flashbacks
    internal val FLASH_BACK_YEAR = 2006

    abstract fun datePeriods(): List<DatePeriod>

    fun name(context: Context): String {
        return context.resources.getString(this.labelResId)
    }
}
