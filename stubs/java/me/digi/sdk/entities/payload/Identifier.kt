// Stands in for the maker's SDK class me.digi.sdk.entities.payload.Identifier.
package me.digi.sdk.entities.payload

/**
 * Identifies an account by its id.
 */
data class Identifier(
    val identifier: String = ""
)
