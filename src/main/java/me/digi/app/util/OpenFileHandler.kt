package me.digi.app.util

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import me.digi.app3.R

/**
 * fileContent is invoked only inside the click listener, once per click, not at construction.
 */
class OpenFileHandler(private val activity: FragmentActivity, private val mimeType: String, private val fileName: String, private val fileContent: () -> ByteArray): me.digi.app.util.FileHandler(activity) {

    override val intent: Intent = Intent(Intent.ACTION_VIEW)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    /**
     * Each click writes the file again and lets the user pick the app that views it.
     */
    override val action = View.OnClickListener {
        intent.setDataAndType(createFileUri(fileName, fileContent()), mimeType)
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.actionOpen)))
    }
}
