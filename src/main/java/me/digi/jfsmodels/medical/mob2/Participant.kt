/*
 * Holds a participant parsed by Gson, with required and status kept as raw strings.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * This is a plain class rather than a data class, so equality is by identity and there is no copy.
 */
class Participant(
    @SerializedName("type")
    val type: CodeableConcept?,
    @SerializedName("period")
    val period: Period?,
    @SerializedName("individual")
    val individual: Reference?,
    @SerializedName("required")
    val required: String?,
    @SerializedName("status")
    val status: String?
) {
}
