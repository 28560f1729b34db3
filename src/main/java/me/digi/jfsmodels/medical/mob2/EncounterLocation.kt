package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

// this class also represents Encounter.location
data class EncounterLocation(
    @SerializedName("location")
    val location: Location?,

    @SerializedName("status")
    val status: String?,

    @SerializedName("period")
    val period: Period?
)
