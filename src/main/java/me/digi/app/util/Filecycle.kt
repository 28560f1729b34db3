package me.digi.app.util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver

/**
 * Provides [LifecycleObserver] depending on the [FileMode]
 * value.
 *
 * @param activity The [FragmentActivity] containing calling view
 * @param mimeType The MIME type of the file
 * @param fileName The file name
 * @param fileContent The function providing file contents.
 */
class Filecycle(
    private val activity: FragmentActivity,
    private val mimeType: String,
    private val fileName: String,
    private val fileContent: () -> ByteArray
) : (Filecycle.FileMode) -> LifecycleObserver {

    /**
     * Sealed, so the when in invoke stays exhaustive and each new mode must get a handler there.
     */
    sealed class FileMode {
        object Open: FileMode()
        object Share: FileMode()
    }

    /**
     * Each call builds a new observer. The content function is passed on uncalled, so the bytes
     * are produced only when the handler asks for them.
     */
    override fun invoke(mode: FileMode): LifecycleObserver =
        when (mode) {
            FileMode.Open -> OpenFileHandler(
                activity,
                mimeType,
                fileName,
                fileContent
            )
            FileMode.Share -> ShareFileHandler(
                activity,
                mimeType,
                fileName,
                fileContent
            )
        }
}
