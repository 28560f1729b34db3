package me.digi.jfsmodels.finance

/**
 * The IPreferences API resource represents user specific attributes.
 *
 * @property currency Code of a currency.
 * @property dateFormat String representation of a date format.
 * @property isAutoRefreshEnabled Shows if synchronisation is enabled for the account.
 * @property isDataExtractsEnabled Data extract indicates the consent allowing you to periodically retrieve users data.
 * @property linkedProviderAccountId Identifier of the provider account, which this profile is linked to.
 * @property locale Specifies the locale.
 * @property timeZone Time zone identifier.
 */
data class IPreferences(
    var currency: String? = null,
    var dateFormat: String? = null,
    var isAutoRefreshEnabled: Boolean? = null,
    var isDataExtractsEnabled: Boolean? = null,
    var linkedProviderAccountId: Int? = null,
    var locale: String? = null,
    var timeZone: String? = null
)
