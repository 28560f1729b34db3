/*
 * Cancels every active notification whose tag equals the chat notification channel id string,
 * reusing that string as the tag when cancelling.
 */
package com.syvinor.shake.internal

import android.app.NotificationManager
import android.content.Context
import com.syvinor.shake.R

@Suppress("DEPRECATION")
internal class ChatNotificationCanceller(private val context: Context) : UseCase<Unit, Unit>() {

    override fun execute(params: Unit?) {
        val channel =
            context.getString(R.string.shake_sdk_chat_notifications_channel_id)

        val manager = context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notifications = manager.activeNotifications

        notifications
            .filter { it.tag == channel }
            .forEach { manager.cancel(channel, it.id) }
    }

}
