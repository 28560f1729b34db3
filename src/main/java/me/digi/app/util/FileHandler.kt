/*
 * Sealed base for file action handlers that each supply an intent and a click action;
 * createFileUri writes the given bytes to digime/shared under external storage and returns a
 * FileProvider content URI for that file.
 */
package me.digi.app.util

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import me.digi.app3.BuildConfig
import java.io.File

/**
 * Contains basics for the file action handlers
 */
sealed class FileHandler(
        private val activity: FragmentActivity
) : LifecycleObserver {

    protected abstract val intent: Intent

    protected abstract val action: View.OnClickListener

    private val folderToSave = File(
            Environment.getExternalStorageDirectory(),
            "digime/shared/"
    )

    /**
     * Creates the folder when needed and replaces any file of the same name before building the
     * URI.
     */
    protected fun createFileUri(fileName: String, fileContent: ByteArray): Uri {
        folderToSave.mkdirs()
        val imageFile = File(folderToSave, fileName)

        writeContent(imageFile, fileContent)
        return extractUri(imageFile)
    }

    private fun writeContent(file: File, content: ByteArray) =
            file.writeBytes(content)

    private fun extractUri(file: File): Uri =
            FileProvider.getUriForFile(
                    activity,
                    BuildConfig.APPLICATION_ID + ".provider",
                    file
            )
}
