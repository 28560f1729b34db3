package me.digi.jfsmodels.finance

/**
 * Stock exchange details of a traded instrument.
 *
 * @property countryCode Country code.
 * @property currencyCode Currency code.
 * @property exchangeCode Securities exchange code.
 * @property symbol Ticker symbol for the instrument traded on the exchange.
 */
data class IStockExchangeDetails(
    var countryCode: String? = null,
    var currencyCode: String? = null,
    var exchangeCode: String? = null,
    var symbol: String? = null
)
