/*
 * Turns a user message into a chat report and returns the new ticket id. It marks the report as
 * user-reported, sends it, refreshes the stored tickets, then checks that the ticket can be
 * loaded.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.CustomField
import com.syvinor.shake.internal.domain.models.ShakeReport

internal class SubmitShakeReportUseCase(
    private val ticketRepository: TicketRepository,
    private val sendShakeReportUseCase: SendShakeReportUseCase,
    private val fetchTicketsUseCase: ChatNotificationSync
) : UseCase2<SubmitShakeReportUseCase.Params, String>() {

    data class Params(
        val shakeReport: ShakeReport,
        val message: String
    )

    override suspend fun execute(params: Params?): String {
        val input = params ?: throw Exception("Params not provided")
        /**
         * also changes the caller's ShakeReport in place, so the passed object itself gets the
         * title field, the chat message and the chat tag; its custom fields are replaced, not
         * merged.
         */
        val newShakeReport = input.shakeReport.also {
            val shakeReportCustomFields = CustomField(
                key = "title",
                name = "Title",
                value = input.message
            )
            it.userReported = true
            it.customFields = listOf(shakeReportCustomFields)
            it.chatMessage = input.message
            it.tags.add("chat")
        }

        val receivedTicketId =
            sendShakeReportUseCase.execute(SendShakeReportUseCase.Params(newShakeReport))
        fetchTicketsUseCase.fetchAndStore()

        /**
         * If the ticket cannot be loaded after the sync, execute throws instead of returning the
         * id.
         */
        ticketRepository.fetchTicket(receivedTicketId) ?: throw Exception("Ticket not fetched")
        return receivedTicketId
    }
}
