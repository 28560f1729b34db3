/*
 * Holds one practitioner qualification: its identifiers, code, validity period and issuer. The
 * identifier array compares by reference in equals.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class Qualification(
    @SerializedName("identifier")
    val identifier: Array<Identifier>?,
    @SerializedName("code")
    val code: CodeableConcept?,
    @SerializedName("period")
    val period: Period?,
    @SerializedName("issuer")
    val issuer: Organization?
)
