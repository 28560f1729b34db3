/*
 * Gson model of a medication's packaging: a coded container plus an array of content entries.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class MedicationPackage(
        @SerializedName("container")
        val container: CodeableConcept?,
        @SerializedName("content")
        val content: Array<MedicationPackageContent>?
)
