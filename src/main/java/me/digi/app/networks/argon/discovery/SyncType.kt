/*
 * Holds the list of option strings read from the "options" key.
 */
package me.digi.app.networks.argon.discovery

import com.google.gson.annotations.SerializedName

data class SyncType (
    @SerializedName("options")
    val options: List<String>
)
