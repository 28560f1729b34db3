/*
 * Records one dated balance, its source type and asset flag; every field may be null.
 */
package me.digi.jfsmodels.finance

data class IHistoricalBalances(
    var asOfDate: String? = null,
    var balance: Money? = null,
    var dataSourceType: String? = null,
    var date: String? = null,
    var isAsset: Boolean? = null
)
