/*
 * Registers the app's low-importance generic notification channel, with id genericChannelName, on
 * Android O and later.
 */
package me.digi.app.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import me.digi.app3.R

/**
 * Id of the generic notification channel.
 */
const val genericChannelName = "generic"

fun createChannels(context: Context) {
    // Notification channels exist only from API 26, so older versions skip registration entirely.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val manager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val notificationChannel = NotificationChannel(
            genericChannelName,
            context.getString(R.string.contentAllNotifications),
            NotificationManager.IMPORTANCE_LOW,
        )
        // A null manager silently skips creating the channel.
        manager?.createNotificationChannel(notificationChannel)
    }
}
