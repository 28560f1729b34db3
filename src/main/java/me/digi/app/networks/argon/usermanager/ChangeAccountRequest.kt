/*
 * Request body whose sync configuration Gson serializes under the "sync" key.
 */
package me.digi.app.networks.argon.usermanager

import com.google.gson.annotations.SerializedName
import me.digi.jfsmodels.JFSAccountSyncConfig

data class ChangeAccountRequest(@JvmField @SerializedName("sync") val syncConfig: JFSAccountSyncConfig?) {}
