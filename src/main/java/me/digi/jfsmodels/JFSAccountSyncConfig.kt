/*
 * Holds an account's sync setting, with type filled from the "type" key.
 */
package me.digi.jfsmodels

import com.google.gson.annotations.SerializedName

data class JFSAccountSyncConfig(
    @SerializedName("type")
    var type: SyncType? = null
)
