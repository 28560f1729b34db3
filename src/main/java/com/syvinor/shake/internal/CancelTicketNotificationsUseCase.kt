/*
 * Cancels the active notifications that belong to one ticket. These are identified by the chat
 * channel id, used as the notification tag, and the ticket id's hash code, used as the
 * notification id.
 */
package com.syvinor.shake.internal

import android.app.NotificationManager
import android.content.Context
import com.syvinor.shake.R

internal class CancelTicketNotificationsUseCase(
    private val context: Context
) : UseCase<CancelTicketNotificationsUseCase.Params, Unit>() {

    override suspend fun run(params: Params?) {
        val channelId = context.getString(R.string.shake_sdk_chat_notifications_channel_id)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // With null params the null id hashes to 0, so only notifications with id 0 and the
        // channel tag match.
        val filteredNotifications =
            notificationManager
                .activeNotifications.filter { it.id == params?.ticketId.hashCode() }
                .filter { it.tag == channelId }

        filteredNotifications.forEach {
            notificationManager.cancel(channelId, it.id)
        }
    }

    data class Params(val ticketId: String)
}
