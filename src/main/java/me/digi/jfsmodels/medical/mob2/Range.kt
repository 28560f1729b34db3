/*
 * Pairs a low and a high Quantity, either of which may be null.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class Range(
    @SerializedName("low")
    val low: Quantity?,
    @SerializedName("high")
    val high: Quantity?
)
