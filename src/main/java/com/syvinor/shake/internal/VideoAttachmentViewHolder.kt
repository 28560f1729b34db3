/*
 * Shows a looping, muted video preview of an attachment in a list row and reports row and remove
 * clicks by adapter position. The constructor sets up the clicks and theme styling once. bind sets
 * the video path, and a layout change of the preview starts playback. The prepared callback then
 * turns on looping and sets the volume to zero.
 */
package com.syvinor.shake.internal

import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader
import com.syvinor.shake.internal.utils.ViewClickUtils
import com.syvinor.shake.internal.view.ScalingVideoView

internal class VideoAttachmentViewHolder(
    itemView: View,
    onItemClick: ((Int) -> Unit)?,
    onRemoveClick: ((Int) -> Unit)?
) : RecyclerView.ViewHolder(
    itemView
) {
    /**
     * The theme may be null; the card radius then falls back to 0 and the remove button tint to
     * colour 0.
     */
    private val themeLoader: ShakeThemeLoader? = ServiceLocator.themeLoader()

    private val videoAttachmentRoot: MaterialCardView =
        itemView.findViewById(R.id.shake_sdk_video_attachment_root)

    private val removeButton: RelativeLayout =
        itemView.findViewById(R.id.shake_sdk_remove_file)

    private val removeButtonBg: ImageView =
        itemView.findViewById(R.id.shake_sdk_remove_button_bg)

    private val videoPreview: ScalingVideoView =
        itemView.findViewById(R.id.shake_sdk_video_preview)

    init {
        ViewClickUtils.setOnClick(itemView) {
            // adapterPosition is read at click time, so it reflects moves since binding; it can be
            // NO_POSITION (-1) while the row is being removed.
            onItemClick?.invoke(adapterPosition)
        }
        videoAttachmentRoot.radius = themeLoader?.borderRadius ?: 0F
        removeButtonBg.imageTintList =
            ColorStateList.valueOf(themeLoader?.backgroundColor ?: 0)

        ViewClickUtils.setOnClick(removeButton) {
            onRemoveClick?.invoke(adapterPosition)
        }
        videoPreview.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            startPlayback()
        }
        videoPreview.setOnPreparedListener { player -> onPrepared(player) }
    }


    private fun onPrepared(player: MediaPlayer) {
        player.isLooping = true
        player.setVolume(0f, 0f)
    }

    fun bind(attachment: Attachment) {
        try {
            // Any exception from setting the path is caught and dropped, so bind never throws.
            videoPreview.setVideoPath(attachment.editingFile)
        } catch (e: Exception) {
        }
    }

    private fun startPlayback() {
        try {
            videoPreview.start()
        } catch (e: Exception) {
        }
    }
}
