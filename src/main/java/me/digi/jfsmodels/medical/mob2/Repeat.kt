/*
 * Frequency and period numbers, a periodUnit string and a boundsPeriod; lowercase JSON keys like
 * periodunit map onto them.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class Repeat(
    @SerializedName("frequency")
    val frequency: Long?,
    @SerializedName("period")
    val period: Long?,
    @SerializedName("periodunit")
    val periodUnit: String?,
    @SerializedName("boundsperiod")
    val boundsPeriod: Period?
)
