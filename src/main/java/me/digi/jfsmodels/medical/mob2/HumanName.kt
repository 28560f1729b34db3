/*
 * Gson fills this name record from JSON, and every property is nullable, so a key missing from the
 * input leaves its property null.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * Because given, prefix and suffix are arrays, data-class equality compares them by reference.
 */
data class HumanName(
    @SerializedName("use")
    val use: String?,

    @SerializedName("text")
    val text: String?,

    @SerializedName("family")
    val family: String?,

    @SerializedName("given")
    val given: Array<String>?,

    @SerializedName("prefix")
    val prefix: Array<String>?,

    @SerializedName("suffix")
    val suffix: Array<String>?,

    @SerializedName("period")
    val period: Period?
)
