/*
 * Records a named dataset's attributes plus its update times, schedule and eligibility as
 * unchecked nullable strings.
 */
package me.digi.jfsmodels.finance

data class IDataset(
    var additionalStatus: String? = null,
    var attribute: List<IAttribute>? = null,
    var lastUpdated: String? = null,
    var lastUpdateAttempt: String? = null,
    var name: String? = null,
    var nextUpdateScheduled: String? = null,
    var updateEligibility: String? = null
)
