/*
 * Turns a data request's time ranges and service groups into a preview filter of date periods and
 * service type ids. Ranges that fail validation or have no range type are dropped, and both
 * results are collected into sets, falling back to empty sets when the request field is null. Each
 * range mode maps to a date period, with rolling ranges measured back from the start of today.
 */
package me.digi.app.screens.consentaccess.common

import hirondelle.date4j.DateTime
import java.util.TimeZone
import me.digi.app.consentaccess.models.DataPreviewFilter
import me.digi.app.consentaccess.models.DataRequestV2
import me.digi.app.consentaccess.models.ServiceGroup
import me.digi.app.consentaccess.models.TimeRange
import me.digi.app.screens.DatePeriod
import me.digi.app.screens.search.filter.DatePeriodFilterItem

/**
 * Extracts pre-filters from the source [dataRequest].
 */
class ContractSearchFilter(private val dataRequest: DataRequestV2) {

    fun extract(): DataPreviewFilter {
        val timeRanges = dataRequest.timeRanges
            ?.filter { timeRange -> timeRange.validate() }
            ?.mapNotNull { timeRange -> timeRange.toDatePeriod()?.let { DatePeriodFilterItem(it) } }
            ?.toSet()
            ?: emptySet()

        // Flattens every group's service types, so an id shared by two groups appears once in the
        // set.
        val serviceTypeIds = dataRequest.serviceGroups
            ?.flatMap { serviceGroup: ServiceGroup -> serviceGroup.serviceTypes.asList() }
            ?.map { serviceType -> serviceType.id }
            ?.toSet()
            ?: emptySet()

        return DataPreviewFilter(timeRanges, serviceTypeIds)
    }

    /**
     * @return [DatePeriod] that best describes the provided [TimeRange]. Returns `null` if the range type is missing
     */
    private fun TimeRange.toDatePeriod(): DatePeriod? {
        return when (rangeType) {
            TimeRange.Mode.ALL -> DatePeriod.all()
            TimeRange.Mode.WINDOW -> DatePeriod.fromTo(from, to)
            TimeRange.Mode.SINCE -> DatePeriod.fromTo(from, null)
            TimeRange.Mode.UNTIL -> DatePeriod.fromTo(null, to)
            TimeRange.Mode.ROLLING -> {
                // Truncated to the day, so rolling windows start at midnight in the default time
                // zone; for example, 3 DAYS at 15:00 on the 10th starts at 00:00 on the 7th.
                val now = DateTime.now(TimeZone.getDefault()).truncate(DateTime.Unit.DAY)
                // With no last value, from stays null and the result is fromTo(null, null).
                val from = last?.let { (value, unit) ->
                    val intValue = value.toInt()
                    when (unit) {
                        TimeRange.Unit.HOURS -> now.minus(0, 0, 0, intValue, 0, 0, 0, DateTime.DayOverflow.LastDay)
                        TimeRange.Unit.DAYS -> now.minusDays(intValue)
                        TimeRange.Unit.WEEKS -> now.minusDays(intValue * 7)
                        // LastDay clamps an overflowing day, so one month back from 31 March lands
                        // on the last day of February.
                        TimeRange.Unit.MONTHS -> now.minus(0, intValue, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay)
                        TimeRange.Unit.YEARS -> now.minus(intValue, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay)
                    }
                }
                DatePeriod.fromTo(from, null)
            }
            null -> null
        }
    }
}
