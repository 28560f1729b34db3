// Stands in for the maker's SDK class me.digi.sdk.entities.service.Service.
package me.digi.sdk.entities.service

/**
 * A service that a contract can read from.
 */
data class Service(
    val id: Int = 0,
    val name: String = ""
)
