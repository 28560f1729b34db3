package me.digi.jfsmodels.finance

/**
 * The holder object contains details of the account holder
 */
data class IHolder(
    /**
     * User's date of birth in the format YYYY-MM-DD
     */
    var dateOfBirth: String? = null,

    /**
     * User's gender
     */
    var gender: String? = null,

    /**
     * User's account identifier object containing the type and value of identifier. e.g PAN number
     */
    var identifier: List<IIdentifier>? = null,

    /**
     * User's name
     */
    var name: IName? = null,

    /**
     * Ownership type of Account
     */
    var ownership: String? = null
)
