package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * "package" is a Kotlin keyword, so that key is held by medicationPackage.
 */
data class Medication(
    @SerializedName("id")
    val id: String?,
    @SerializedName("code")
    val code: CodeableConcept?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("manufacturer")
    val manufacturer: Organization?,
    @SerializedName("form")
    val form: CodeableConcept?,
    @SerializedName("package")
    val medicationPackage: MedicationPackage?
)
