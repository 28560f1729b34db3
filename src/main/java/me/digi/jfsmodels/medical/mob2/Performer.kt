package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * Like Requester, onBehalfOf holds an Organization directly while actor goes through a Reference.
 */
data class Performer(
    @SerializedName("role")
    val role: CodeableConcept?,
    @SerializedName("actor")
    val actor: Reference?,
    @SerializedName("onbehalfof")
    val onBehalfOf: Organization?
)
