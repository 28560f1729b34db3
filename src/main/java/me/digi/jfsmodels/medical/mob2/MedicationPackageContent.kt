/*
 * One element of MedicationPackage.content, giving the item as a coded concept or a medication
 * reference, plus its quantity.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class MedicationPackageContent(
        @SerializedName("itemcodeableconcept")
        val itemCodeableConcept: CodeableConcept?,
        @SerializedName("itemreference")
        val itemReference: Medication?,
        @SerializedName("amount")
        val amount: Quantity?
)
