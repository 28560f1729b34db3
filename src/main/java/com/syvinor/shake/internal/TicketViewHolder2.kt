package com.syvinor.shake.internal

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.ColorUtils
import com.syvinor.shake.internal.utils.toFormattedText

internal class TicketViewHolder2(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Must be assigned before bind, or reading it throws.
     */
    lateinit var component: TicketItem

    private val titleView = itemView.findViewById<TextView>(R.id.shake_sdk_ticket_title)
    private val subtitleView = itemView.findViewById<TextView>(R.id.shake_sdk_ticket_subtitle)
    private val timeView = itemView.findViewById<TextView>(R.id.shake_sdk_ticket_time)
    private val screenshotView =
        itemView.findViewById<ImageView>(R.id.shake_sdk_ticket_screenshot)
    private val unreadMessageIndicator =
        itemView.findViewById<ImageView>(R.id.shake_sdk_unread_message_indicator)

    private val intervalNow = itemView.context.getString(R.string.shake_sdk_interval_now)
    private val noDescription = itemView.context.getString(R.string.shake_sdk_home_no_description)

    // Default screenshot
    private var placeholderImage =
        ContextCompat.getDrawable(
            itemView.context,
            R.drawable.shake_sdk_ic_placeholder_empty_screenshot
        )

    /**
     * The rounded background plus outline clipping trim the screenshot to the theme's corner
     * radius. Without a theme, the radius is 0 and the tint comes from color 0.
     */
    init {
        screenshotView.background = createBackground()
        screenshotView.clipToOutline = true

        // Update default screenshot with secondary text color
        placeholderImage?.setTint(ColorUtils.resolveColor(themeLoader?.secondaryTextColor ?: 0))
    }

    private fun createBackground() = GradientDrawable().apply {
        cornerRadius = themeLoader?.borderRadius ?: 0f
    }

    override fun bind() {
        itemView.setOnClickListener { handleClick(this, it) }
        // An empty title shows the localized no-description text.
        titleView.text = component.title.ifEmpty { noDescription }
        subtitleView.text = component.subtitle.toFormattedText()
        // Only the exact string "Now" is replaced with its localized form; other times are shown
        // as given.
        timeView.text = if (component.time == "Now") intervalNow else component.time
        if (component.isUnread) unreadMessageIndicator.visibility = View.INVISIBLE else unreadMessageIndicator.visibility = View.VISIBLE

        val imageUrl = component.badge

        // The tinted placeholder is shown while loading, when the URL is null and when loading
        // fails.
        Coil.imageLoader(screenshotView.context).enqueue(
                ImageRequest.Builder(screenshotView.context)
                    .data(imageUrl)
                    .target(screenshotView)
                    .placeholder(placeholderImage)
                    .fallback(placeholderImage)
                    .error(placeholderImage)
                    .listener(object : ImageRequest.Listener {
                        // The placeholder stays centered so it is not stretched; only a loaded
                        // screenshot is cropped to fill.
                        override fun onError(request: ImageRequest, result: ErrorResult) {
                            screenshotView.scaleType = ImageView.ScaleType.CENTER
                        }

                        override fun onStart(request: ImageRequest) {
                            screenshotView.scaleType = ImageView.ScaleType.CENTER
                        }

                        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                            screenshotView.scaleType = ImageView.ScaleType.CENTER_CROP
                        }

                        override fun onCancel(request: ImageRequest) {}
                    })
                    .build()
            )
    }

    /**
     * Passes the bound ticket's id to its press handler.
     */
    private fun handleClick(ticketDataSource: TicketViewHolder2, view: View) {
        ticketDataSource.component.onPressed.invoke(ticketDataSource.component.ticketId)
    }

}
