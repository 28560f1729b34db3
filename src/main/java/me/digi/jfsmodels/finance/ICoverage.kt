/*
 * Groups a coverage's amounts, plan, type and start/end dates, all optional.
 */
package me.digi.jfsmodels.finance

data class ICoverage(
    var amount: List<IAmount>? = null,
    var endDate: String? = null,
    var planType: String? = null,
    var startDate: String? = null,
    var type: String? = null
)
