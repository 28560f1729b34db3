/*
 * Gson model combining a re-authorization type with the mode used to authorize.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

data class Authorization(
    @SerializedName("reauthType")
    val reauthType: ReAuthType,
    @SerializedName("mode")
    val mode: AuthMode,
)
