package me.digi.jfsmodels.finance

/**
 * The name object contains the parts of a person's name
 */
data class IName(
    /**
     * The name to be displayed
     */
    var displayed: String? = null,

    /**
     * First name of the counterparty and is present if the field, fullname is absent.
     */
    var first: String? = null,

    /**
     * Fullname of the counterparty
     */
    var fullName: String? = null,

    /**
     * Last name of the counterparty and is present if the field, fullname is absent.
     */
    var last: String? = null,

    /**
     * Middle name of the counterparty and is present if the field, fullname is absent.
     */
    var middle: String? = null
)
