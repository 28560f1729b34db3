/*
 * Gson model of a medication request with lowercase JSON keys; it has the same identity fields as
 * MedicationDispensation, but a display string instead of dosage instructions.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * As in MedicationDispensation, only accountEntityId is mutable.
 */
data class MedicationRequest(
        @SerializedName("entityid")
        val entityID: String?,
        @SerializedName("accountentityid")
        var accountEntityId: String?,
        @SerializedName("createddate")
        val createdDate: Long?,
        @SerializedName("id")
        val id: String?,
        @SerializedName("display")
        val display: String?,
        @SerializedName("medicationreference")
        val medicationReference: Medication?
)
