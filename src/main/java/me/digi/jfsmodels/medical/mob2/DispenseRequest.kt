/*
 * Holds the dispensing terms of a prescription: how long it is valid, the repeats allowed, the
 * quantity and the dispensing organization.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class DispenseRequest(
    @SerializedName("validityperiod")
    val validityPeriod: Period?,
    @SerializedName("numberofrepeatsallowed")
    val numberOfRepeatsAllowed: Int?,
    @SerializedName("quantity")
    val quantity: Quantity?,
    @SerializedName("performer")
    val performer: Organization?
)
