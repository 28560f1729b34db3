/*
 * Sends a broadcast to the fixed receiver action, with a boolean extra set to true that signals
 * the first data is ready. The two private keys must match what the receiving side reads.
 */
package me.digi.app.consentaccess

import android.content.Context
import android.content.Intent

object CAUtils {
    private const val ON_INSTALL_BROADCAST_FIRST_DATA_PING = "me.digi.messages.data_available"
    private const val BROADCAST_RECEIVER = "me.digi.messaging.CA_RECEIVER"

    const val PREVIEW_MODE = "PREVIEW_MODE"

    fun pingFirstDataReady(context: Context) {
        Intent(BROADCAST_RECEIVER).apply {
            putExtra(ON_INSTALL_BROADCAST_FIRST_DATA_PING, true)
            context.sendBroadcast(this)
        }
    }
}
