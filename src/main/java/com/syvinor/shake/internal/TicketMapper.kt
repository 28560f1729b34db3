/*
 * Converts tickets, chat messages and participants between API, database and domain models. API
 * data flows into Db rows on sync, and Db rows flow out as domain objects for display. While doing
 * so it cleans screenshot markers, derives each ticket's latest activity time, and turns Boolean
 * flags into 1/0 columns and back. TimeCalculator is used only when building a domain Ticket.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.api.models.ApiChatMessage
import com.syvinor.shake.internal.data.api.models.ApiChatParticipant
import com.syvinor.shake.internal.data.api.models.ApiTicket
import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbChatParticipant
import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.domain.models.ChatMessage
import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.Ticket

class TicketMapper(private val timeCalculator: TimeCalculator) {

    fun toDbTickets(apiTickets: List<ApiTicket>): List<DbTicket> {
        return apiTickets.map { toDbTicket(it) }
    }

    /**
     * The screenshot and latest activity are derived before the row is built, and syncedRead is
     * set to 1 for every ticket that comes from the API.
     */
    fun toDbTicket(apiTicket: ApiTicket): DbTicket {
        val screenshot = getValidScreenshot(apiTicket)
        val latestActivity = getLatestActivity(apiTicket)
        return DbTicket().apply {
            this.id = apiTicket.id
            this.screenshot = screenshot
            this.time = apiTicket.time
            this.title = apiTicket.title
            this.type = apiTicket.type
            this.lastActivity = latestActivity
            this.syncedRead = 1
        }
    }

    /**
     * Any screenshot value that contains the marker text, for example
     * "img/screenshot_not_available.png", is stored as null rather than as a path.
     */
    private fun getValidScreenshot(ticket: ApiTicket): String? {
        val screenshot = ticket.screenshot
        return if (screenshot?.contains("screenshot_not_available") == true) {
            null
        } else {
            screenshot
        }
    }

    private fun getLatestActivity(ticket: ApiTicket): String {
        val messages = ticket.messages

        // Picks the message with the greatest created string. The comparison is lexicographic,
        // which follows time order only when every timestamp uses one fixed-width format. A null
        // created counts as "", so it loses to any real value.
        val maxBy = messages?.maxByOrNull { it.created ?: "" }

        val maxCreated = maxBy?.created

        // The fallback order is the newest message time, then the ticket's own time, then "". The
        // ticket time is also used when there are no messages or the chosen message has a null
        // created.
        return (maxCreated ?: ticket.time ?: "")
    }

    fun toDbMessagesFromTickets(apiTickets: List<ApiTicket>): List<DbChatMessage> {
        return apiTickets.flatMap { toDbMessages(it) }
    }

    fun toDbMessages(apiTicket: ApiTicket): List<DbChatMessage> {
        val messages = apiTicket.messages ?: emptyList()
        // A null ticket id becomes "", so every message row still gets a non-null ticketId.
        val ticketId = apiTicket.id ?: ""
        return messages.map { toDbChatMessage(it, ticketId) }
    }

    fun toDbChatMessage(apiChatMessage: ApiChatMessage, ticketId: String): DbChatMessage {
        return DbChatMessage().apply {
            this.id = apiChatMessage.id
            this.ticketId = ticketId
            this.body = apiChatMessage.message
            this.senderId = apiChatMessage.userId
            this.timestamp = apiChatMessage.created
            // Rows built from API messages are always marked synced, and the isRead Boolean is
            // stored as 1 or 0.
            this.synced = 1
            this.read = if (apiChatMessage.isRead) 1 else 0
        }
    }

    fun toDbParticipants(
        apiChatParticipants: List<ApiChatParticipant>,
    ): List<DbChatParticipant> {
        return apiChatParticipants.map { toDbParticipant(it) }
    }

    fun toDbParticipant(apiChatParticipant: ApiChatParticipant): DbChatParticipant {
        return DbChatParticipant().apply {
            this.id = apiChatParticipant.id
            this.name = apiChatParticipant.name
            this.role = apiChatParticipant.role
        }
    }

    fun toTickets(dbTickets: List<DbTicket>): List<Ticket> {
        return dbTickets.map { ticket -> toTicket(ticket) }
    }

    fun toTicket(dbTicket: DbTicket): Ticket {
        // The time frame is computed from lastActivity, not time, so a list shows how long ago the
        // latest message was. The ticket's own time still goes into timestamp.
        val timeFrame = timeCalculator.calculate(dbTicket.lastActivity)
        return Ticket().apply {
            this.id = dbTicket.id
            this.screenshot = dbTicket.screenshot
            this.timestamp = dbTicket.time
            this.timeFrame = timeFrame.toString()
            this.title = dbTicket.title
            this.type = dbTicket.type
        }
    }

    fun toMessages(dbChatMessages: List<DbChatMessage>): List<ChatMessage> {
        return dbChatMessages.map { toMessage(it) }
    }

    fun toMessage(dbTicket: DbChatMessage): ChatMessage {
        return ChatMessage().apply {
            this.id = dbTicket.id
            this.body = dbTicket.body
            this.ticketId = dbTicket.ticketId
            this.senderId = dbTicket.senderId
            this.timestamp = dbTicket.timestamp
            // Only the value 1 maps to true; 0 and any other value map to false.
            this.synced = dbTicket.synced == 1
            this.failed = dbTicket.failed == 1
            this.read = dbTicket.read == 1
        }
    }

    fun toParticipants(dbChatParticipants: List<DbChatParticipant>): List<ChatParticipant> {
        return dbChatParticipants.map { toParticipant(it) }
    }

    fun toParticipant(dbChatParticipant: DbChatParticipant): ChatParticipant {
        return ChatParticipant().apply {
            this.id = dbChatParticipant.id
            this.name = dbChatParticipant.name
            this.role = dbChatParticipant.role
        }
    }
}
