// Stands in for the maker's SDK class me.digi.sdk.entities.DataRequest.
package me.digi.sdk.entities

/**
 * Scope of a data request: the service group ids asked for, all when empty.
 */
data class DataRequest(
    val serviceGroups: List<Int> = emptyList()
)
