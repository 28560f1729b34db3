package me.digi.jfsmodels.finance

/**
 * Values corresponding to these keys should be provided by the Account Aggregator (AA)
 * under the identifier field
 */
data class IIdentifier(
    /**
     * The type of identifier provided by the FIP to map the user's identity.
     * E.g.: PAN, AADHAAR, PASSPORT, CKYC etc.
     */
    var type: String? = null,

    /**
     * The value of the identifier
     */
    var value: String? = null
)
