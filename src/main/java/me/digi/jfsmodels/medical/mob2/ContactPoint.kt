package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * A phone number, email address or similar; system says which, for example "phone".
 */
data class ContactPoint(
    @SerializedName("system")
    val system: String?,
    @SerializedName("value")
    val value: String?,
    @SerializedName("use")
    val use: String?,
    @SerializedName("rank")
    val rank: Int?,
    @SerializedName("period")
    val period: Period?
)
