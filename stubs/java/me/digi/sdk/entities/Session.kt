// Stands in for the maker's SDK class me.digi.sdk.entities.Session.
package me.digi.sdk.entities

/**
 * A session key with its expiry time in epoch milliseconds.
 */
data class Session(
    val expiry: Long = 0,
    val key: String = ""
)
