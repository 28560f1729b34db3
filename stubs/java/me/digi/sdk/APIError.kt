// Stands in for the maker's SDK class me.digi.sdk.APIError.
package me.digi.sdk

import me.digi.sdk.entities.payload.Identifier

/**
 * An error reported by the backend API. accounts lists the accounts the error concerns, if any.
 */
sealed class APIError(message: String, val accounts: List<Identifier>? = null) : Exception(message) {

    /**
     * The listed accounts must be authorized again before they can sync.
     */
    class REAUTHREQUIRED(accounts: List<Identifier>?) :
        APIError("Accounts need to be re-authorized", accounts)
}
