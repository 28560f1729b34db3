/*
 * Pairs an agent Reference with an onBehalfOf Organization read from key onbehalfof.
 */
package me.digi.jfsmodels.medical.mob2

import com.google.gson.annotations.SerializedName

data class Requester(
    @SerializedName("agent")
    val agent: Reference?,
    @SerializedName("onbehalfof")
    val onBehalfOf: Organization?
)
