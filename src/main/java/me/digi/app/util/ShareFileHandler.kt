/*
 * Shares a file through the system chooser. The share intent is built once with the given MIME
 * type and chooser title, and the click action writes the content to a file via createFileUri
 * before starting the chooser with that stream.
 */
package me.digi.app.util

import android.content.Intent
import android.view.View
import androidx.core.app.ShareCompat
import androidx.fragment.app.FragmentActivity
import me.digi.app3.R

class ShareFileHandler(activity: FragmentActivity, mimeType: String, private val fileName: String, private val fileContent: () -> ByteArray): me.digi.app.util.FileHandler(activity) {
    private val shareBuilder = ShareCompat.IntentBuilder.from(activity)
            .setType(mimeType)
            .setChooserTitle(activity.getString(R.string.actionShareVia))

    override val intent: Intent
        get() {
        return shareBuilder.intent
    }

    override val action: View.OnClickListener
        get() {
        // fileContent is called on every click, so the bytes are produced when the user shares
        // rather than when the handler is built.
        return View.OnClickListener {
            shareBuilder
                    .setStream(createFileUri(fileName, fileContent()))
                    .startChooser()
        }
    }
}
