/*
 * Assigns the current user to a ticket, and does nothing when the user or user id is missing or
 * empty.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User

internal class TicketUserUseCase(
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository
) : UseCase2<TicketUserUseCase.Params, Unit>() {
    data class Params(val ticketId: String)

    override suspend fun run(params: Params?) {
        /**
         * Null params give an empty ticket id, which is still passed on if a user id exists.
         */
        val ticketId = params?.ticketId.orEmpty()
        val userId = userRepository.getUser()?.userId
        if (userId.isNullOrEmpty()) return

        ticketRepository.assignUser(userId, ticketId)
    }
}
