/*
 * Wraps the JSON options string list that SyncPolicy.isManualOnly inspects.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

data class SyncOptions (
        @SerializedName("options")
        val options : List<String>
)
