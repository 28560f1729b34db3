// Stands in for the maker's SDK class me.digi.sdk.entities.payload.AccessToken.
package me.digi.sdk.entities.payload

/**
 * A token value with its expiry time in epoch milliseconds.
 */
data class AccessToken(
    val expiresOn: Long = 0,
    val value: String = ""
)
