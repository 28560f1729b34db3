/*
 * Returns the ticket repository's participant stream only when a stored user with a non-empty user
 * ID exists; otherwise it returns null and no flow.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatParticipant
import kotlinx.coroutines.flow.Flow

internal class ChatParticipantsLoader(
    private val ticketRepository: TicketRepository,
    private val userStorage: UserRepository
) : UseCase2<Unit, Flow<List<ChatParticipant>>?>() {

    override suspend fun getParticipants(input: Unit): Flow<List<ChatParticipant>>? =
        userStorage.fetchUser()?.userId?.takeIf { it.isNotEmpty() }?.let {
            ticketRepository.observeParticipants()
        }
}
