// Stands in for the maker's SDK class me.digi.sdk.entities.response.Service.
package me.digi.sdk.entities.response

/**
 * The service an account belongs to: its name and logo URL.
 */
data class Service(
    val logo: String = "",
    val name: String = ""
)
