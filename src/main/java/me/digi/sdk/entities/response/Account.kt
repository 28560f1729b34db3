/*
 * Describes one account by its id, name and service, and each field has a default.
 */
package me.digi.sdk.entities.response

data class Account(
    val id: String = "",
    val name: String = "",
    val service: Service = Service()
)
