/*
 * Holds one code with its display text and the system and version strings, each nullable.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class Coding(
    @SerializedName("code")
    val code: String?,
    @SerializedName("display")
    val display: String?,
    @SerializedName("system")
    val system: String?,
    @SerializedName("version")
    val version: String?
)
