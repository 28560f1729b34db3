/*
 * Gson maps lowercase JSON keys such as createddate onto these nullable properties, and nests
 * arrays of EncounterLocation and Participant records.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * Only accountEntityId is a var, so it can be reassigned after parsing.
 */
data class Encounter (
    @SerializedName("entityid")
    val entityID: String?,

    @SerializedName("accountentityid")
    var accountEntityId: String?,

    @SerializedName("createddate")
    val createdDate: Long?,

    @SerializedName("id")
    val id: String?,

    @SerializedName("location")
    val location: Array<EncounterLocation>?,

    @SerializedName("participant")
    val participant: Array<Participant>?
)
