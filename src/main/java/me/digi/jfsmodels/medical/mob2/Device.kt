/*
 * Holds one medical device as Gson reads it: its id, label identifier in udi, status, type,
 * manufacturer and model.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class Device(
    @SerializedName("id")
    val id: String?,
    @SerializedName("udi")
    val udi: Udi?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("type")
    val type: CodeableConcept?,
    @SerializedName("manufacturer")
    val manufacturer: String?,
    @SerializedName("model")
    val model: String?
)
