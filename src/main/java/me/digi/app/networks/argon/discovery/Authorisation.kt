/*
 * Holds the authorisation object nested in Json; Gson fills each string from its same-named key.
 */
package me.digi.app.networks.argon.discovery

import com.google.gson.annotations.SerializedName

data class Authorisation(
    @SerializedName("mode")
    val mode: String,
    @SerializedName("reauthType")
    val reauthType: String,
    @SerializedName("type")
    val type: String
)
