package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * The "authorString" key must be matched exactly as cased; other keys are lowercase.
 */
data class Annotation(
    @SerializedName("authorreference")
    val authorReference: Reference?,
    @SerializedName("authorString")
    val authorString: String?,
    @SerializedName("time")
    val time: Long?,
    @SerializedName("text")
    val text: String?
)
