/*
 * Request body for services(); defaults ask for up to 500 sources starting at offset zero.
 */
package me.digi.app.networks.argon.discovery

data class DiscoveryRequestBody(
    val limit: Int = 500,
    val offset: Int = 0,
    val sort: Sort = Sort(),
    val query: Query
)
