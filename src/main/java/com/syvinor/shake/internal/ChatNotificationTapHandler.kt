/*
 * Decides whether tapping a chat notification should open the report screen for a ticket. It reads
 * the ticket and user IDs from the tap's Intent and runs them through a chain of guard checks.
 * Each failed check logs its reason and returns early, and only when every check passes is the
 * ticket ID handed to ShakeReportOpener.
 */
package com.syvinor.shake.internal

import android.content.Intent
import com.syvinor.shake.internal.utils.Logger

class ChatNotificationTapHandler(
    private val featureFlagProvider: FeatureFlagProvider,
    private val userRepository: UserRepository,
    private val shakeReportOpener: ShakeReportOpener,
) : UseCase<ChatNotificationTapHandler.Params, Unit>() {

    override fun execute(params: Params?) {
        Logger.log("Handling chat notification tap.")

        val data = params?.data
        val ticketId = data?.getStringExtra("ticket_id")

        // The checks run in a fixed order, so the first failing one decides which reason is
        // logged; a missing ticket ID is reported before a missing user ID.
        if (ticketId == null) {
            Logger.log("Ticket ID not provided. Skipping notification tap.")
            return
        }

        val userIdFromNotification = data?.getStringExtra("user_id")

        if (userIdFromNotification == null) {
            Logger.log("User ID not provided. Skipping notification tap.")
            return
        }

        val user = userRepository.getUser()

        if (user?.userId.isNullOrEmpty()) {
            Logger.log("User not registered. Skipping notification tap.")
            return
        }

        // The tap is acted on only for the user it was addressed to, so a notification meant for
        // another account is ignored.
        if (user?.userId != userIdFromNotification) {
            Logger.log("User is not recipient. Skipping chat notification.")
            return
        }

        if (!featureFlagProvider.isUserFeedbackEnabled()) {
            Logger.log("User feedback disabled. Skipping notification tap.")
            return
        }

        // Only the same ticket already open on the chat screen blocks the tap; a different open
        // ticket still passes.
        if (ActiveChatTracker.getOpenTicketId() == ticketId) {
            Logger.log("Chat screen is opened. Skipping notification tap.")
            return
        }

        // Either a report being written or an upload running is enough to skip opening.
        if (!featureFlagProvider.isReportInProgress() && !featureFlagProvider.isUploadInProgress()) {
            shakeReportOpener.open(ticketId)
        } else {
            Logger.log("Report in progress. Skipping notification tap.")
        }
    }

    data class Params(val data: Intent?)
}
