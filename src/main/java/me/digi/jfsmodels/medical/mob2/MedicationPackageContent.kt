package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * Gson matches key names exactly, so itemReference needs that camel-case key.
 */
data class MedicationPackageContent(
        @SerializedName("itemcodeableconcept")
        val itemCodeableConcept: CodeableConcept?,
        @SerializedName("itemReference")
        val itemReference: Medication?,
        @SerializedName("amount")
        val amount: Quantity?
)
