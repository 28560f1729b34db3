/*
 * Holds a postal address read by Gson; each lowercase JSON key, such as postalcode, maps onto a
 * nullable property of the same meaning.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * The generated equals compares the line array by reference, not by content.
 */
data class Address(
    @SerializedName("use")
    val use: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("line")
    val line: Array<String>?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("district")
    val district: String?,
    @SerializedName("state")
    val state: String?,
    @SerializedName("postalcode")
    val postalCode: String?,
    @SerializedName("country")
    val country: String?,
    @SerializedName("period")
    val period: Period?
)
