/*
 * Gson model of one medication dispensation: lowercase JSON keys bind to these nullable
 * properties, and the nested medication and dosage array deserialize with it.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * accountEntityId is the only var, so it can be reassigned after parsing.
 */
data class MedicationDispensation(
        @SerializedName("entityid")
        val entityID: String?,
        @SerializedName("accountentityid")
        var accountEntityId: String?,
        @SerializedName("createddate")
        val createdDate: Long?,

        @SerializedName("id")
        val id: String?,
        @SerializedName("medicationreference")
        val medicationReference: Medication?,
        @SerializedName("dosageinstruction")
        val dosageInstruction: Array<Dosage>?
)
