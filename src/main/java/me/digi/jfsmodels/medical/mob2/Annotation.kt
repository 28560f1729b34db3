/*
 * Holds a text note with a Long time, whose author may arrive as a Reference, a string, or
 * neither.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class Annotation(
    @SerializedName("authorreference")
    val authorReference: Reference?,
    @SerializedName("authorstring")
    val authorString: String?,
    @SerializedName("time")
    val time: Long?,
    @SerializedName("text")
    val text: String?
)
