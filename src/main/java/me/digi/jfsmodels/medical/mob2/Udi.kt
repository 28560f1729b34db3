package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * The unique device identifier printed on a device's label.
 */
data class Udi(
    @SerializedName("deviceidentifier")
    val deviceIdentifier: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("jurisdiction")
    val jurisdiction: String?,
    @SerializedName("carrierhrf")
    val carrierHrf: String?
)
