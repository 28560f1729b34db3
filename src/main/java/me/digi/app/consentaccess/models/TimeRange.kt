/*
 * Deserialized time range that keeps raw epoch seconds, a rolling-period string and a type flag,
 * then sorts them into one of five modes. The from and to values are rebuilt as date4j DateTime
 * values in the default time zone on each read. The last value parses the rolling string into a
 * count and a Unit. rangeType chooses the mode from which values are present, and validate checks
 * that mode.
 */
package me.digi.app.consentaccess.models

import com.google.gson.annotations.SerializedName
import hirondelle.date4j.DateTime
import java.util.TimeZone

class TimeRange(
    @SerializedName("from")
    private val _from: Long?,
    @SerializedName("to")
    private val _to: Long?,
    @SerializedName("last")
    private val _last: String?,
    @SerializedName("type")
    private val _type: String?
) {
    /**
     * Epoch seconds are multiplied by 1000 because forInstant takes milliseconds, so 90 becomes
     * 90000 ms.
     */
    val from
        get() = _from?.let { DateTime.forInstant(it * 1000, TimeZone.getDefault()) }

    val to
        get() = _to?.let { DateTime.forInstant(it * 1000, TimeZone.getDefault()) }

    // Splits a rolling value such as "3 days" into its count and its unit
    val last
        get() = _last
            ?.takeIf { validateRolling(it) }
            ?.let { it.split("(?<=\\d)\\s*(?=[a-zA-Z])".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray() }
            ?.takeIf { it.size == 2 }
            ?.let {
                // If the count or unit fails to parse, that side is null and getValuesOrNull makes
                // the whole result null. For example, "12w" splits into "12" and "w" and gives
                // Pair(12, WEEKS), while a count too large for an Int gives null.
                Pair(
                    it.firstOrNull()?.toIntOrNull(),
                    it.getOrNull(1)?.let { unit -> Unit.parseString(unit) }
                )
            }
            ?.getValuesOrNull()


    /**
     * Cases are checked in order, so an "all" type wins over any dates. A window needs from
     * strictly before to, so equal or reversed dates, or dates mixed with a rolling value, fall
     * through to null.
     */
    val rangeType: Mode?
        get() = when {
            isAllTime ->
                Mode.ALL
            from != null
                    && to != null
                    && last == null
                    && from!! < to ->
                Mode.WINDOW
            from != null
                    && to == null
                    && last == null ->
                Mode.SINCE
            from == null
                    && to != null
                    && last == null ->
                Mode.UNTIL
            from == null
                    && to == null
                    && last != null ->
                Mode.ROLLING
            else ->
                null
        }

    enum class Mode {
        ALL,
        WINDOW,
        SINCE,
        UNTIL,
        ROLLING
    }

    enum class Unit (private val labelsSet: Set<String> ) {
        HOURS(setOf("h", "hours", "hour")),
        DAYS(setOf("d", "days", "day")),
        WEEKS(setOf("w", "weeks", "week")),
        MONTHS(setOf("m", "months", "month")),
        YEARS(setOf("y", "years", "year"));

        companion object {
            /**
             * Labels are compared exactly and case-sensitively, so "D" or "Days" gives null.
             */
            fun parseString(unit: String): Unit? = values().find { option ->
                option.labelsSet.find { label -> label.contentEquals(unit) } != null
            }
        }
    }

    val isAllTime
        get() = (_type ?: "") == "all"

    /**
     * Repeats the presence checks of the mode rangeType chose, so any non-null mode gives true and
     * a null mode gives false.
     */
    fun validate() =
        when (rangeType) {
            Mode.ALL -> isAllTime
            Mode.WINDOW -> from != null
                    && to != null
                    && (from as DateTime) < to
            Mode.SINCE -> from != null
            Mode.UNTIL -> to != null
            Mode.ROLLING -> last != null
            else -> false
        }

    /**
     * Accepts a count of 1 to 101 digits with no leading zero, followed directly by a unit. A
     * space, a zero count or an uppercase unit is rejected.
     */
    private fun validateRolling(rollingDateString: String) =
        rollingDateString.matches ("^([1-9][0-9]{0,100})([hdwmy]|hours?|days?|weeks?|months?|years?)$".toRegex())

    companion object {
        // Returns null if either side is null, and otherwise a Pair typed as non-null on both
        // sides.
        private fun <A: Any, B: Any> Pair<A?, B?>.getValuesOrNull() =
            first?.let { first -> second?.let { second -> Pair(first, second) } }
    }
}
