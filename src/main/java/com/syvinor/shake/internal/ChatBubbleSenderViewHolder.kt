/*
 * Renders one outgoing chat bubble from a ChatBubbleSenderComponent, which must be assigned to
 * component before bind is called. The constructor tints the card with the theme accent color
 * once, and bind then fills the text, picks which of the time, status and error views are visible,
 * and reshapes the card corners. Tapping the bubble requests a retry only while the message is
 * marked failed.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.DateFormatter
import com.syvinor.shake.internal.utils.setOnClick

internal class ChatBubbleSenderViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Assigned by the adapter right before each bind; reading it before the first assignment
     * throws, since it is lateinit.
     */
    lateinit var component: ChatBubbleSenderComponent

    private val cardView = itemView.findViewById<MaterialCardView>(R.id.shake_sdk_chat_bubble_sender_bg)
    private val messageText = itemView.findViewById<TextView>(R.id.shake_sdk_chat_bubble_sender_text)
    private val timeText = itemView.findViewById<TextView>(R.id.shake_sdk_chat_bubble_sender_time)
    private val statusText = itemView.findViewById<TextView>(R.id.shake_sdk_chat_bubble_sender_status)
    private val errorText = itemView.findViewById<TextView>(R.id.shake_sdk_chat_bubble_sender_error)
    private val errorIcon = itemView.findViewById<ImageView>(R.id.shake_sdk_chat_bubble_sender_error_icon)

    init {
        val themeLoader = getThemeLoader()
        // Without a theme loader the color falls back to 0, which as an ARGB int is fully
        // transparent.
        cardView.setCardBackgroundColor(themeLoader?.getAccentColor() ?: 0)
    }

    override fun bind() {
        // The listener reads component when tapped, so after a recycled holder is rebound it acts
        // on the new message.
        itemView.setOnClick {
            if (component.isFailed) {
                component.onRetry?.invoke(component.messageId)
            }
        }

        messageText.text = component.messageText
        // With no status resource the old status text is left in place, but the visibility
        // branches below hide it.
        component.statusResId?.let { statusText.text = itemView.context.getString(it) }
        timeText.text = DateFormatter.format(component.timestamp)

        // Status wins over failure, and failure wins over sent, so a failed message that also has
        // a status shows only the status; with none of them set, all four indicators hide. Every
        // branch sets all four views so a recycled holder keeps no stale visibility.
        if (component.statusResId != null) {
            timeText.isVisible = false
            statusText.isVisible = true
            errorText.isVisible = false
            errorIcon.isVisible = false
        } else if (component.isFailed) {
            timeText.isVisible = false
            statusText.isVisible = false
            errorText.isVisible = true
            errorIcon.isVisible = true
        } else if (component.isSent) {
            timeText.isVisible = true
            statusText.isVisible = false
            errorText.isVisible = false
            errorIcon.isVisible = false
        } else {
            timeText.isVisible = false
            statusText.isVisible = false
            errorText.isVisible = false
            errorIcon.isVisible = false
        }

        val borderRadius = getThemeLoader()?.getBorderRadius() ?: 0f
        // The two shapes differ only in the top-right corner, and bottom-right is always square;
        // with radius 12 a group start gets 12, 12, 0, 12 and any other bubble 12, 0, 0, 12
        // (top-left, top-right, bottom-right, bottom-left).
        val shapeModel = if (component.isGroupStart) {
            cardView.shapeAppearanceModel.toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, borderRadius)
                .setTopRightCorner(CornerFamily.ROUNDED, borderRadius)
                .setBottomRightCorner(CornerFamily.ROUNDED, 0f)
                .setBottomLeftCorner(CornerFamily.ROUNDED, borderRadius)
                .build()
        } else {
            cardView.shapeAppearanceModel.toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, borderRadius)
                .setTopRightCorner(CornerFamily.ROUNDED, 0f)
                .setBottomRightCorner(CornerFamily.ROUNDED, 0f)
                .setBottomLeftCorner(CornerFamily.ROUNDED, borderRadius)
                .build()
        }

        cardView.shapeAppearanceModel = shapeModel
    }
}
