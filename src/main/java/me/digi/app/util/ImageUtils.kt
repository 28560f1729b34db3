/*
 * Saves or shares an image that comes either from a content item's picture or from a snapshot of a
 * view. Saving hands off to SaveableImage, with a default listener that reports through a snackbar
 * found from the given view. Sharing runs an Rx chain. It loads the bitmap on the IO scheduler and
 * passes it through shareImage, which writes a PNG into the cache directory and exposes it as a
 * FileProvider URI. Then, on the main thread, it starts the ACTION_SEND intent built by
 * getShareIntent, or shows a toast if any step failed.
 */
package me.digi.app.util

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import me.digi.app.database.entity.ContentItem
import me.digi.app.ui.MediaResourceLoader
import me.digi.app.ui.SaveableImage
import me.digi.app3.R
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

object ImageUtils {
    @JvmStatic
    fun handleUserRequestedSavePhoto(activity: Activity, contentItem: ContentItem, snackBarFindParentFrom: View) {

        Timber.d("User requested save photo")
        // Items without an image are ignored with no feedback to the user.
        if (!contentItem.hasImage()) {
            return
        }

        val saveableImage = SaveableImage(contentItem)

        saveableImage.save(activity, SaveableImage.DefaultSaveableMediaListener(activity, snackBarFindParentFrom))
    }

    @JvmStatic
    fun handleUserRequestedSharePhoto(activity: Activity, contentItem: ContentItem) {

        Timber.d("User requested share photo")
        if (!contentItem.hasImage()) {
            return
        }

        // fromCallable defers the load until subscription, so it runs on the IO scheduler chosen
        // below rather than on the caller's thread.
        val downloadTarget = Observable.fromCallable {
            MediaResourceLoader.with(activity).getMax(activity.baseContext, contentItem,false)
        }


        downloadTarget
                .subscribeOn(Schedulers.io())
                .flatMap({
                    // A null bitmap is turned into an error, so the failure toast is shown instead
                    // of null reaching compress.
                    if (it == null) {
                        Observable.error<Bitmap>(RuntimeException("Unable to download image from ContentItem"))
                    } else {
                        Observable.just(it)
                    }
                })
                .compose(shareImage(activity))
                .doOnError { e -> Timber.e(e, "Sharing photo failed") }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { bitmap: Uri ->
                            Timber.d("starting Share intent")
                            // Empty text means getShareIntent adds no EXTRA_TEXT.
                            activity.startActivity(getShareIntent(activity, bitmap,""))
                        },
                        {
                            Toast.makeText(activity, activity.resources.getString(R.string.alertSharePhotoFailed), Toast.LENGTH_LONG).show()
                        }
                )

    }

    @JvmStatic
    fun handleUserRequestedSaveViewSnapShot(activity: Activity, view: View, fileName: String, snackBarFindParentFrom: View) {

        Timber.d("User requested save view snap shot")

        val saveableImage = SaveableImage(view, fileName)

        saveableImage.save(activity, SaveableImage.DefaultSaveableMediaListener(activity, snackBarFindParentFrom))
    }

    @JvmStatic
    fun handleUserRequestedShareViewSnapShot(activity: Activity, view: View) {
        // Delegates with empty text, so the share carries only the image.
        handleUserRequestedShareViewSnapShot(activity,view,"")
    }

    @JvmStatic
    fun handleUserRequestedShareViewSnapShot(activity: Activity, view: View, text: String) {

        Timber.d("User requested share view snap shot")

        // Because of subscribeOn(io), the snapshot is taken off the main thread.
        Observable.fromCallable { ViewUtils.takeViewSnapShot(view) }
                .subscribeOn(Schedulers.io())
                .compose(shareImage(activity))
                .doOnError { e -> Timber.e(e, "Sharing image failed") }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { bitmap: Uri ->
                            Timber.d("starting Share intent")
                            activity.startActivity(getShareIntent(activity, bitmap, text))
                        },
                        {
                            Toast.makeText(activity, activity.resources.getString(R.string.alertShareImageFailed), Toast.LENGTH_LONG).show()
                        }
                )

    }

    @JvmStatic
    private fun shareImage(activity: Activity): Observable.Transformer<Bitmap, Uri> {
        // Returned as a Transformer so both share paths reuse the same write-and-expose step
        // through compose.
        return Observable.Transformer { observable ->
            observable.observeOn(Schedulers.io())
                    .flatMap({
                        // Writes the bitmap to the cache dir and exposes it through the FileProvider
                        try {
                            val cachePath = File(activity.cacheDir, "shared_images")
                            cachePath.mkdirs()

                            // Every share writes to the same fixed file name, so each share
                            // overwrites the previous image.
                            val imagePath = File(cachePath, "image.png")
                            val fos = FileOutputStream(imagePath)
                            it.compress(Bitmap.CompressFormat.PNG, 100, fos)
                            fos.close()

                            // The authority must match a FileProvider declared for the app,
                            // otherwise getUriForFile throws.
                            val shareableImage =
                                    FileProvider.getUriForFile(activity, "me.digi.app3.provider", imagePath)

                            Observable.just(shareableImage)
                        } catch (e: IOException) {

                            // Only IOException is caught here; other exceptions thrown inside
                            // flatMap still reach the subscriber's error handler through Rx.
                            Observable.error<Uri>(e)
                        }

                    })
        }
    }

    @JvmStatic
    private fun getShareIntent(activity: Activity, uri: Uri, text: String): Intent {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(""))
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        // The MIME type is resolved from the FileProvider URI, so the .png file gives image/png.
        shareIntent.type = activity.contentResolver.getType(uri)
        // Text is attached only when non-empty.
        if (!StringUtils.isEmpty(text))
            shareIntent.putExtra(Intent.EXTRA_TEXT,text)
        return shareIntent
    }
}
