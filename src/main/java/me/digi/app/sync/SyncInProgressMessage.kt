/*
 * Defines the two states of the sync-in-progress message shown to users.
 */
package me.digi.app.sync

sealed class SyncInProgressMessage {
    object SyncNotInProgress : SyncInProgressMessage()
    data class SyncInProgress(val message: String) : SyncInProgressMessage()
}
