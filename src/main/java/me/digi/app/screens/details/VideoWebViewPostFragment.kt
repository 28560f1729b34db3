package me.digi.app.screens.details

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import me.digi.app.database.entity.ContentItem
import me.digi.app3.R

/**
 * Video post whose link is played by the web page it points to, in a WebView, for videos the
 * VideoView cannot play (e.g. hosted players).
 */
class VideoWebViewPostFragment : VideoPostFragment() {

    companion object {

        /**
         * Each read builds a new fragment with fresh arguments.
         */
        @JvmStatic
        val fragment: VideoWebViewPostFragment
            get() = VideoWebViewPostFragment().apply {
                arguments = createArgs()
            }
    }

    private var webView: WebView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadVideoThumb()
    }

    /**
     * The first tap puts the WebView over the thumbnail, in its place, and loads the video link;
     * from then on the web player handles the touches. Without a link nothing happens.
     */
    override fun contentItemClicked(contentItem: ContentItem) {
        val url = contentItem.videoUrl
        if (webView != null || TextUtils.isEmpty(url)) {
            return
        }

        val player = WebView(mediaImage.context).apply {
            settings.javaScriptEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            webChromeClient = WebChromeClient()
            // Keeps the player's own navigation inside this WebView.
            webViewClient = WebViewClient()
            loadUrl(url)
        }
        val container = mediaImage.parent as ViewGroup
        container.addView(player, container.indexOfChild(mediaImage) + 1, mediaImage.layoutParams)
        webView = player

        requireView().findViewById<View>(R.id.video_icon_container).visibility = View.INVISIBLE
        mediaImage.visibility = View.INVISIBLE
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
