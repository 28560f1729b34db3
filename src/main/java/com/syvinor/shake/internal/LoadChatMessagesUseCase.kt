/*
 * Returns the stream of chat messages for a ticket, but only when the fetched user has a non-empty
 * id. Otherwise it returns null without asking the ticket repository. If params are null, the
 * ticket id is empty.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatMessage
import kotlinx.coroutines.flow.Flow

internal class LoadChatMessagesUseCase(
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository
) : UseCase2<LoadChatMessagesUseCase.Params, Flow<List<ChatMessage>>?>() {

    override suspend fun loadMessages(params: Params?): Flow<List<ChatMessage>>? {
        val ticketId = params?.ticketId ?: ""

        // Do nothing if user is not registered
        userRepository.fetchUser()?.userId.takeIf {
            !it.isNullOrEmpty()
        } ?: return null

        return ticketRepository.getChatMessages(ticketId)
    }

    data class Params(val ticketId: String)
}
