/*
 * Binds one ticket row: it shows the title, a pending-upload subtitle and a time label, and loads
 * the ticket's screenshot into a rounded thumbnail through Coil. Labels, the tinted placeholder
 * and the rounded background are prepared once per holder. bind() then runs on every reuse and
 * reads the lateinit component, which must be set first.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable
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
import com.syvinor.shake.internal.utils.BitmapUtils2
import com.syvinor.shake.internal.utils.ColorUtils

class TicketViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.shake_sdk_ticket_title)
    private val subtitleView: TextView = itemView.findViewById(R.id.shake_sdk_ticket_subtitle)
    private val timeView: TextView = itemView.findViewById(R.id.shake_sdk_ticket_time)
    private val screenshotView: ImageView = itemView.findViewById(R.id.shake_sdk_ticket_screenshot)

    /**
     * The labels are resolved once per holder instead of on every bind.
     */
    private val nowLabel = itemView.context.getString(R.string.shake_sdk_interval_now)
    private val pendingLabel =
        itemView.context.getString(R.string.shake_sdk_home_pending_upload)
    private val noDescriptionLabel =
        itemView.context.getString(R.string.shake_sdk_home_no_description)
    private var placeholder = ContextCompat.getDrawable(
        itemView.context,
        R.drawable.shake_sdk_ic_placeholder_empty_screenshot
    )

    /**
     * Must be assigned before bind(), otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var component: TicketItemData

    init {
        // The rounded GradientDrawable provides the outline, and clipToOutline makes the loaded
        // image follow those rounded corners.
        screenshotView.background = createBackground()
        screenshotView.clipToOutline = true

        // Without a theme loader the tint falls back to color 0 before alpha is applied.
        val alphaColor = ColorUtils.withAlpha(getThemeLoader()?.secondaryTextColor ?: 0)
        placeholder?.setTint(alphaColor)
    }

    private fun createBackground(): Drawable {
        return GradientDrawable().apply {
            cornerRadius = getThemeLoader()?.borderRadius ?: 0f
        }
    }

    override fun bind() {
        // An empty title shows the no-description label instead of a blank row.
        titleView.text = if (component.title.isEmpty()) noDescriptionLabel else component.title
        // Every ticket bound by this holder shows the pending-upload subtitle.
        subtitleView.text = pendingLabel
        // Only the exact literal "Now" is swapped for the localized label; any other time string
        // is shown as given.
        timeView.text = if (component.time == "Now") nowLabel else component.time

        // The screenshot is decoded to a bitmap here, and that bitmap is passed to Coil as the
        // request data.
        val bitmap = BitmapUtils2.decode(component.screenshot)
        val imageLoader = Coil.imageLoader(screenshotView.context)
        val request = ImageRequest.Builder(screenshotView.context)
            .data(bitmap)
            .target(screenshotView)
            .placeholder(placeholder)
            .fallback(placeholder)
            .error(placeholder)
            .listener(object : ImageRequest.Listener {
                // The placeholder, fallback and error icon are centered without scaling, and
                // CENTER_CROP is set only after a successful load so that the real screenshot
                // fills the rounded frame.
                override fun onStart(request: ImageRequest) {
                    screenshotView.scaleType = ImageView.ScaleType.CENTER
                }

                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    screenshotView.scaleType = ImageView.ScaleType.CENTER_CROP
                }

                override fun onCancel(request: ImageRequest) {
                }

                override fun onError(request: ImageRequest, result: ErrorResult) {
                    screenshotView.scaleType = ImageView.ScaleType.CENTER
                }
            })
            .build()

        // The load runs asynchronously, so the image may appear after bind() returns.
        imageLoader.enqueue(request)
    }
}
