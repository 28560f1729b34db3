/*
 * Gson deserializes this identifier record, which nests a CodeableConcept type, a Period and an
 * assigning Organization.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * All six properties are nullable vals and cannot be changed once parsed.
 */
data class Identifier(
    @SerializedName("use")
    val use: String?,

    @SerializedName("type")
    val type: CodeableConcept?,

    @SerializedName("system")
    val system: String?,

    @SerializedName("value")
    val value: String?,

    @SerializedName("period")
    val period: Period?,

    @SerializedName("assigner")
    val assigner: Organization?
)
