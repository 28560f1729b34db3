/*
 * Pairs a language CodeableConcept with a nullable preferred flag, so absent stays distinct from
 * false.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class Communication(
    @SerializedName("language")
    val language: CodeableConcept?,
    @SerializedName("preferred")
    val preferred: Boolean?
)
