/*
 * Fetches chat notifications for the current user since the last stored timestamp and shows them
 * locally unless a push token is present. invoke launches fetchAndStore on the use case scope,
 * which returns early when there is no user id, stores the repository's latest timestamp and only
 * then hands the list to showNotifications.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.chat.ChatNotification
import com.syvinor.shake.internal.utils.Logger
import kotlinx.coroutines.launch

internal class ChatNotificationSync(
    private val fetchTimestampStorage: FetchTimestampStorage<Long>,
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository,
    private val firebaseTokenStorage: UserTokenStore,
    private val showChatNotificationUseCase: ChatNotificationSender,
) : UseCase<Unit>() {
    override fun invoke(param: Unit) {
        scope.launch {
            fetchAndStore()
        }
    }

    suspend fun fetchAndStore() {
        val userId = userRepository.getUser()?.userId
        if (userId.isNullOrEmpty()) return

        val timestamp = fetchTimestampStorage.get()
        val notifications = ticketRepository.fetchChatNotifications(userId, timestamp)
        // Saved before showing, so notifications skipped here, whether the list is empty or push
        // is enabled, are not fetched again next run.
        fetchTimestampStorage.set(ticketRepository.fetchLatestTimestamp())
        showNotifications(userId, notifications)
    }

    private suspend fun showNotifications(userId: String, notifications: List<ChatNotification>) {
        if (notifications.isEmpty()) return

        val token = firebaseTokenStorage.getToken()
        // Any non-empty token means push delivery handles chat, so none of the fetched
        // notifications are shown locally.
        if (!token.isNullOrEmpty()) {
            Logger.log("Push notifications are enabled. Skipping default chat notifications.")
            return
        }

        notifications.forEach { notification ->
            notification.userId = userId
            // Each notification is stamped with the current user id before being passed to the
            // sender.
            showChatNotificationUseCase.execute(
                ChatNotificationSender.ShowChatNotificationParams(chatNotification = notification)
            )
        }
    }
}
