/*
 * Holds data sets in a map keyed by string, with no default value.
 */
package me.digi.sdk.entities.response

data class DataSetsResponse(
    val datasets: Map<String, DataSet>
)
