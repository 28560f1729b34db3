package me.digi.app.util

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import okhttp3.HttpUrl

object WebViewUtils {

    /**
     * Load errors matter only for pages of our own API host; failures of third-party pages or
     * resources loaded by them are left to the WebView.
     */
    @JvmStatic
    fun shouldHandleError(apiUrl: HttpUrl?, failingUri: Uri?): Boolean =
        apiUrl != null && failingUri != null && apiUrl.host().equals(failingUri.host, ignoreCase = true)

    /**
     * Loads url with the given client. The progress bar follows the load, and both it and the
     * progress screen are hidden once the page has loaded, unless the activity is finishing.
     */
    @JvmStatic
    fun setUpWebView(
        webView: WebView,
        url: String,
        activity: Activity,
        progressBar: ProgressBar,
        progressScreen: View,
        webViewClient: WebViewClient
    ) {
        progressBar.visibility = View.VISIBLE
        progressScreen.visibility = View.VISIBLE
        webView.webViewClient = webViewClient
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (activity.isFinishing) {
                    return
                }
                progressBar.progress = newProgress
                if (newProgress == COMPLETE) {
                    progressBar.visibility = View.GONE
                    progressScreen.visibility = View.GONE
                }
            }
        }
        webView.loadUrl(url)
    }

    private const val COMPLETE = 100
}
