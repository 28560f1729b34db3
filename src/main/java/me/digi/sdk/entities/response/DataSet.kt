/*
 * Describes one data set by its name and description, and both default to empty.
 */
package me.digi.sdk.entities.response

data class DataSet(
    val description: String = "",
    val name: String = ""
)
