package me.digi.app.networks.argon.discovery

import com.google.gson.annotations.SerializedName

/**
 * Sync settings of a source: the sync type with its allowed options.
 */
data class Sync(
    @SerializedName("type")
    val type: SyncType
)
