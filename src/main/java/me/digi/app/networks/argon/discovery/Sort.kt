/*
 * Carries a single sort name, which defaults to "asc" when omitted.
 */
package me.digi.app.networks.argon.discovery

data class Sort (
    val name: String = "asc"
)
