/*
 * Pairs an optional text label with an optional array of Coding entries.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class CodeableConcept(
    @SerializedName("coding")
    val coding: Array<Coding>?,
    @SerializedName("text")
    val text: String?
)
