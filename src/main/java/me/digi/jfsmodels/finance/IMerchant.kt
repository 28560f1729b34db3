package me.digi.jfsmodels.finance

/**
 * The merchant object contains additional metadata pertaining to a transaction
 */
data class IMerchant(
    /**
     * Merchant address
     */
    var address: IAddress? = null,

    /**
     * Array of labels indicating the category associated with the transaction.
     * Example: merchant category (like amazon).
     */
    var categorylabel: List<String>? = null,

    /**
     * Coordinates of the longitude and latitude of the location.
     */
    var coordinates: ICoordinates? = null,

    /**
     * Merchant identifier assigned by data provider.
     */
    var id: String? = null,

    /**
     * URL of logo (to indicate merchant or category)
     */
    var logoURL: String? = null,

    /**
     * Name of the merchant
     */
    var name: String? = null,

    /**
     * source of the merchant/category label.
     */
    var source: String? = null
)
