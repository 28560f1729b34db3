/*
 * Shows a chat notification for an incoming ChatNotification, but only when the current user is
 * registered, is the recipient and is not already viewing that ticket's chat. show launches
 * execute on the use case's coroutine scope. execute runs these checks, creates the channel on
 * Android O and later, then switches to the main dispatcher to build and post. Each ticket has one
 * notification slot, tagged with the channel id and numbered by the ticket id's hash code.
 * Building reads back the messaging style of the shown notification so messages pile up, and adds
 * a direct-reply action that broadcasts to NotificationReceiver.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import com.syvinor.shake.R
import com.syvinor.shake.chat.ChatNotification
import com.syvinor.shake.internal.utils.Logger
import com.syvinor.shake.internal.utils.MetaDataUtils
import com.syvinor.shake.ui.ChatLauncherActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads the current user from userRepository on every call rather than holding it.
 */
internal class ChatNotificationSender(
    private val context: Context,
    private val userRepository: UserRepository,
) :
    UseCase<ChatNotificationSender.ShowChatNotificationParams, Unit>() {

    /**
     * Resolved once at construction; the same id names the channel and is given to the builder, so
     * the notification lands in the channel created here.
     */
    private val channelId = context.getString(R.string.shake_sdk_chat_notifications_channel_id)
    private val channelName = context.getString(R.string.shake_sdk_chat_notifications_channel_name)

    // Runs the use case on the use case's own coroutine scope
    fun show(params: ShowChatNotificationParams?) {
        coroutineScope.launch {
            execute(params)
        }
    }

    /**
     * Checks run in order and each one returns early with a log line. For example, a notification
     * with userId "a" is dropped while the current user is "b".
     */
    override suspend fun execute(params: ShowChatNotificationParams?) {
        Logger.info("Showing chat notification.")

        val notification = params?.chatNotification

        val user = userRepository.getCurrentUser()

        val userId = user?.userId
        if (userId.isNullOrEmpty()) {
            Logger.info("User is not registered. Skipping chat notification.")
            return
        }

        if (notification == null || notification.userId != userId) {
            Logger.info("User is not recipient. Skipping chat notification.")
            return
        }

        // Compares ticket ids, so a message for a different ticket still shows while some chat is
        // open.
        val activeChatTrackerTicketId = ActiveChatTracker.getActiveTicketId()
        if (activeChatTrackerTicketId == notification.id) {
            Logger.info("Chat screen is opened. Skipping chat notification.")
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel()
        }

        // Building and posting the notification run on the main dispatcher.
        withContext(Dispatchers.Main) {
            sendNotification(notification)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        val notificationChannel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_DEFAULT,
        )
        notificationChannel.setShowBadge(false)
        // Set before createNotificationChannel, so the channel is registered with high importance
        // rather than the default given to the constructor.
        notificationChannel.importance = NotificationManager.IMPORTANCE_HIGH

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

    private fun sendNotification(notification: ChatNotification) {
        val actualNotification = buildNotification(notification)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannelId = context.getString(com.syvinor.shake.R.string.shake_sdk_chat_notifications_channel_id)
        // The ticket id's hash code is the notification id. findExistingStyle looks notifications
        // up by this same value, and posting with it replaces the earlier notification for that
        // ticket.
        notificationManager.notify(notificationChannelId, notification.id.hashCode(), actualNotification)
    }

    @TargetApi(Build.VERSION_CODES.N)
    @SuppressLint("MissingPermission", "UnspecifiedImmutableFlag")
    private fun buildNotification(notification: ChatNotification): Notification {
        // Carries the ticket, user, message and title so that ChatLauncherActivity can open the
        // matching chat.
        val launchIntent = Intent(context, ChatLauncherActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            putExtra("ticket_id", notification.id)
            putExtra("user_id", notification.userId)
            putExtra("message", notification.message)
            putExtra("ticket_title", notification.title)
            // A random action makes this intent unequal to earlier ones under Intent.filterEquals.
            action = Math.random().toString()
        }
        val contentPendingIntent =
            PendingIntent.getActivity(context, notification.id.hashCode(), launchIntent, 67108864)

        val receiverIntent = Intent(context, NotificationReceiver::class.java).apply {
            putExtra("ticket_id", notification.id)
        }

        val key = "key_text_reply"
        // The typed reply arrives in the results bundle under this key, so whoever reads it must
        // use the same key.
        val remoteInput = RemoteInput.Builder(key).build()

        // The system must be able to add the typed text to the reply intent, so it has to be
        // mutable; FLAG_MUTABLE exists only from Android S.
        val flags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        // Each ticket has its own request code, and FLAG_UPDATE_CURRENT refreshes the extras
        // of that ticket's PendingIntent each time a notification is built.
        val replyPendingIntent =
            PendingIntent.getBroadcast(context, notification.id.hashCode(), receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT or flags)

        val action = NotificationCompat.Action.Builder(
            R.drawable.shake_sdk_ic_invoke_report_icon,
            context.getString(R.string.shake_sdk_direct_reply_label),
            replyPendingIntent
        )
            .addRemoteInput(remoteInput)
            .build()

        // Manifest meta-data can override the icon and the sender name; when either is absent, the
        // SDK's own resource is used.
        val icon = MetaDataUtils.getIntValue(context, "com.syvinor.chat_notification_icon")
        val iconRes = icon ?: R.drawable.shake_sdk_ic_notification_chat_message

        val title = MetaDataUtils.getIntValue(context, "com.syvinor.chat_notification_title")
        val titleRes = title ?: R.string.shake_sdk_notification_sender_name

        val sender = Person.Builder()
            .setKey("operatorId")
            .setName(context.getString(titleRes))
            .build()

        // Reuse the style of an already shown notification for this ticket so earlier messages stay visible
        var messageStyle = findExistingStyle(context, notification.id)
        // No shown notification for this ticket, so start a new group conversation titled with the
        // ticket title.
        if (messageStyle == null) {
            messageStyle = NotificationCompat.MessagingStyle(sender)
                .setConversationTitle(notification.title)
                .setGroupConversation(true)
        }
        val toBeNotified = System.currentTimeMillis()
        // addMessage returns the same style with the new message appended and stamped with the
        // current time.
        val message = messageStyle.addMessage(notification.message, toBeNotified, sender)

        val builder = NotificationCompat.Builder(context, channelId)
            .setContentIntent(contentPendingIntent)
            .setSmallIcon(iconRes)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setStyle(message)

        // The inline reply action is added only on Android N and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.addAction(action)
        }
        return builder.build()
    }

    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(Build.VERSION_CODES.M)
    private fun findExistingStyle(context: Context, ticketId: String): NotificationCompat.MessagingStyle? {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Matches by notification id only and ignores the tag. Returns null when nothing matches
        // or the matched notification has no messaging style.
        return notificationManager.activeNotifications
            .firstOrNull { it.id == ticketId.hashCode() }?.notification
            ?.let { NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(it) }
    }

    /**
     * toString gives a fixed "Params(...)" label instead of the data class default.
     */
    data class ShowChatNotificationParams(val chatNotification: ChatNotification) {
        override fun toString(): String = "Params(chatNotification=$chatNotification)"
    }
}
