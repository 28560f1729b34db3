/*
 * Holds one ticket row's data and click handler; by default its unique code is the hash of title
 * concatenated with time.
 */
package com.syvinor.shake.internal

internal class TicketItem(
    val ticketId: String,
    val title: String,
    val subtitle: String,
    val time: String,
    val badge: String?,
    val unread: Boolean = true,
    val onPressed: (String) -> Unit,
    uniqueCode: Int = (title + time).hashCode(),
    tag: String = ""
) : TagInfo(uniqueCode, 8, tag)
