/*
 * Pairs an amount and currency with an optional converted amount and currency.
 */
package me.digi.jfsmodels.finance

data class Money(
    var amount: Float? = null,
    var convertedAmount: Float? = null,
    var convertedCurrency: String? = null,
    var currency: String? = null
)
