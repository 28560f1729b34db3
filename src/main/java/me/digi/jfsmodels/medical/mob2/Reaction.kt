/*
 * Gson-mapped reaction record: a substance code, a numeric onset, and arrays of manifestation
 * codes and notes.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class Reaction(
    @SerializedName("substance")
    val substance: CodeableConcept?,
    @SerializedName("onset")
    val onset: Long?,
    @SerializedName("manifestation")
    val manifestation: Array<CodeableConcept>?,
    @SerializedName("note")
    val note: Array<Annotation>?
)
