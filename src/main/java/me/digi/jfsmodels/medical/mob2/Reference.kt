/*
 * Refers to an entity by string, Identifier or display text, or carries a Practitioner,
 * Organization, Patient or Device inline; nothing here requires any field set.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class Reference(
    @SerializedName("reference")
    val reference: String?,
    @SerializedName("identifier")
    val identifier: Identifier?,
    @SerializedName("display")
    val display: String?,
    @SerializedName("practitioner")
    val practitioner: Practitioner?,
    @SerializedName("organization")
    val organization: Organization?,
    @SerializedName("patient")
    val patient: Patient?,
    @SerializedName("device")
    val device: Device?
)
