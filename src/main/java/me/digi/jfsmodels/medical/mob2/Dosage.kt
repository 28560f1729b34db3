package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * text is the free-text instruction, for example "One tablet twice a day".
 */
data class Dosage(
    @SerializedName("sequence")
    val sequence: Int?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("timing")
    val timing: Timing?,
    @SerializedName("route")
    val route: CodeableConcept?,
    @SerializedName("dosequantity")
    val doseQuantity: Quantity?
)
