/*
 * Holds numerator and denominator Quantities without dividing them; either may be null.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class Ratio(
    @SerializedName("numerator")
    val numerator: Quantity?,
    @SerializedName("denominator")
    val denominator: Quantity?
)
