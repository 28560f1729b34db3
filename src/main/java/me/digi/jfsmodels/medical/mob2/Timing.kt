package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * event holds epoch milliseconds; repeat describes a schedule such as twice a day.
 */
data class Timing(
    @SerializedName("event")
    val event: Array<Long>?,
    @SerializedName("repeat")
    val repeat: Repeat?,
    @SerializedName("code")
    val code: CodeableConcept?
)
