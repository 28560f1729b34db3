/*
 * Creates ChatViewModel2 for ViewModelProvider, passing along the application, the ticket id and
 * the nullable stores, use cases and loggers it was given. Each create call builds a new instance
 * from these same arguments. The class check limits it to ChatViewModel2 and that type's
 * supertypes.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class TicketViewModelFactory(
    private val application: Application,
    private val ticketId: String,
    private val ticketStore: TicketStore?,
    private val ticketApi: TicketApi?,
    private val ticketAttachments: TicketAttachments?,
    private val ticketCreator: LoadChatMessagesUseCase?,
    private val ticketUpdater: ChatParticipantsLoader?,
    private val reportRepository: UnreadTicketMessagesUseCase?,
    private val ticketFilter: CancelTicketNotificationsUseCase?,
    private val ticketSync: TicketSync?,
    private val ticketLogger: TicketLogger?,
    private val ticketUseCase: TicketUserUseCase?,
    private val ticketMetadata: ChatNotificationSync?,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Requesting any unrelated view model class throws IllegalArgumentException instead of
        // returning a mistyped instance.
        if (!modelClass.isAssignableFrom(ChatViewModel2::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        // The arguments go in the order of this factory's own constructor; keep the two lists in
        // step when either changes.
        return ChatViewModel2(
            application,
            ticketId,
            ticketStore,
            ticketApi,
            ticketAttachments,
            ticketCreator,
            ticketUpdater,
            reportRepository,
            ticketFilter,
            ticketSync,
            ticketLogger,
            ticketUseCase,
            ticketMetadata
        ) as T

    }
}
