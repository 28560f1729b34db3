/*
 * Gson builds this immunization record from JSON and holds the vaccine code as a nested
 * CodeableConcept.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * createdDate parses as a Long, and only accountEntityId is a var.
 */
data class Immunization (
    @SerializedName("entityid")
    val entityID: String?,

    @SerializedName("accountentityid")
    var accountEntityId: String?,

    @SerializedName("createddate")
    val createdDate: Long?,

    @SerializedName("id")
    val id: String?,

    @SerializedName("vaccinecode")
    val vaccineCode: CodeableConcept?
)
