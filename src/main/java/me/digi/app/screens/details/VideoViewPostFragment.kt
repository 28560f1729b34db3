/*
 * Plays a post's video inline in a VideoView that sits over the thumbnail, with playback toggled
 * by content item clicks. Setup loads the thumbnail first. If the item has a video URL, it sets
 * the URI and makes playback loop once the player is prepared.
 */
package me.digi.app.screens.details

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.VideoView
import me.digi.app.database.entity.ContentItem
import me.digi.app3.R

@Suppress("FunctionName")
class VideoViewPostFragment : VideoPostFragment() {

    companion object {

        /**
         * Every read of this property builds a new fragment carrying the shared args.
         */
        @JvmStatic
        val fragment: VideoViewPostFragment
            get() = VideoViewPostFragment().apply {
                arguments = createArgs()
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadVideoThumb()

        val url = contentItem.videoUrl
        if (!TextUtils.isEmpty(url)) {
            requireView().findViewById<VideoView>(R.id.post_video).setVideoURI(Uri.parse(url))
            requireView().findViewById<VideoView>(R.id.post_video).setOnPreparedListener { mp -> mp.isLooping = true }
        }
    }

    /**
     * Playback is toggled using isPlaying. Clicking while stopped reveals and starts the video,
     * hiding the icon container and the thumbnail. Clicking while playing pauses it and brings
     * back only the icon, so the thumbnail stays hidden after the first start.
     */
    override fun contentItemClicked(contentItem: ContentItem) {
        if (!requireView().findViewById<VideoView>(R.id.post_video).isPlaying) {
            requireView().findViewById<VideoView>(R.id.post_video).visibility = View.VISIBLE
            requireView().findViewById<VideoView>(R.id.post_video).start()
            requireView().findViewById<RelativeLayout>(R.id.video_icon_container).visibility = View.INVISIBLE
            mediaImage.visibility = View.INVISIBLE
        } else {
            requireView().findViewById<VideoView>(R.id.post_video).pause()
            requireView().findViewById<RelativeLayout>(R.id.video_icon_container).visibility = View.VISIBLE
        }
    }
}
