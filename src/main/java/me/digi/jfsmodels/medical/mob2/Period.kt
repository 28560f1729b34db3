package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

/**
 * Start and end are epoch milliseconds; either may be null for an open period.
 */
data class Period(
    @SerializedName("start")
    val start: Long?,
    @SerializedName("end")
    val end: Long?
)
