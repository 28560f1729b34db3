/*
 * List item for a video attachment whose equality and hash depend only on the attachment, so id
 * and priority are ignored when items are compared.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

internal class VideoAttachmentItem(
    id: String,
    val attachment: Attachment,
    priority: Int = 2
) : IdentifiedItem(id, priority) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as VideoAttachmentItem
        if (attachment != that.attachment) return false
        return true
    }

    override fun hashCode(): Int {
        return attachment.hashCode()
    }
}
