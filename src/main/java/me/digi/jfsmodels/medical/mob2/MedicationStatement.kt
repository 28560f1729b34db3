/*
 * Holds a medication statement parsed by Gson, with each lowercase JSON key mapped by
 * SerializedName onto a nullable property.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * Only accountEntityId is mutable; the generated equals compares the dosage array by reference.
 */
data class MedicationStatement(
        @SerializedName("entityid")
        val entityID: String?,
        @SerializedName("accountentityid")
        var accountEntityId: String?,
        @SerializedName("id")
        val id: String?,
        @SerializedName("medicationreference")
        val medicationReference: Medication?,
        @SerializedName("medicationcodeableconcept")
        val medicationCodeableConcept: CodeableConcept?,
        @SerializedName("dosage")
        val dosage: Array<Dosage>?
) {
}
