/*
 * Holds an allergy record mapped from lowercase JSON keys; only accountEntityId is mutable, so it
 * can be assigned after parsing.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class AllergyIntolerance(
    @SerializedName("entityid")
    val entityID: String?,
    @SerializedName("accountentityid")
    var accountEntityId: String?,
    @SerializedName("createddate")
    val createdDate: Long?,
    @SerializedName("code")
    val code: CodeableConcept?
)
