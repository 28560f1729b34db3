/*
 * Date-period search filter: active when its period is filtered, and reset clears that same period
 * in place.
 */
package me.digi.app.screens.search.filter

import me.digi.app.screens.DatePeriod

data class DatePeriodFilterItem(val datePeriod: DatePeriod = DatePeriod()) :
    SearchFilterItem() {
    override fun getSearchFilterType(): Int = SearchFilterItem.DATE_PERIOD

    override fun isFiltered() = datePeriod.isFiltered

    override fun resetSearchFilterItem() = with(datePeriod) { resetDatePeriod() }
}
