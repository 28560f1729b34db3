/*
 * Saves an image to shared external storage as a PNG and reports the saved path. The bitmap comes
 * either from a content item, loaded at the largest size the loader allows, or from a snapshot of
 * a view, depending on which constructor was used. save first checks the write-storage permission,
 * then builds the bitmap on the io scheduler, writes the file, asks the media scanner to index it,
 * and only then notifies a listener. Failures are logged and shown as a toast on the main thread.
 * DefaultSaveableMediaListener offers a snackbar with an action that opens the saved file.
 */
package me.digi.app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import me.digi.app.database.entity.ContentItem;
import me.digi.app.util.ViewUtils;
import me.digi.app3.R;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SaveableImage {


    /**
     * Request code sent with the permission prompt; the activity's permission-result callback
     * receives this value.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private final View view;
    private final String fileName;
    private final ContentItem contentItem;

    /**
     * Names the file after the item id, so saving the same item again rewrites the same file.
     */
    public SaveableImage(ContentItem contentItem) {
        this.contentItem = contentItem;
        this.fileName = "digi" + contentItem.getId();
        this.view = null;
    }

    /**
     * The view is captured when save runs, not here.
     */
    public SaveableImage(View view, String fileName) {
        this.view = view;
        this.fileName = fileName;
        this.contentItem = null;
    }

    public void save(Activity activity, SaveableMediaListener saveableMediaListener) {
        // Check for permission
        int permission = verifyStoragePermissions(activity);
        // When permission is missing, the prompt has just been shown and nothing is saved; the
        // caller must call save again once the user grants it.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // fromCallable defers bitmap creation until subscription, so loading or snapshotting runs
        // on the io thread.
        createBitmap(activity)
                .subscribeOn(Schedulers.io())
                .flatMap(bitmap -> {
                    // getMax returns null when loading fails; turning that into an error sends it
                    // to the toast handler instead of the write step.
                    if (bitmap == null) {
                        return Observable.error(new RuntimeException("createBitmap returned null"));
                    } else {
                        return Observable.just(bitmap);
                    }
                })
                .doOnNext(bitmap -> {
                    // The mkdirs result is ignored; if the directory can't be created, the file
                    // calls below throw an IOException.
                    File file = new File(Environment.getExternalStorageDirectory(), "digi.me/images");
                    file.mkdirs();

                    File imageFile = new File(file, fileName + ".png");
                    try {
                        // createNewFile returns false when the file already exists, which is
                        // harmless because the stream below truncates and rewrites it.
                        imageFile.createNewFile();

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Doesn't really matter quality for png
                        bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
                        byte[] bitmapData = bos.toByteArray();

                        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                            fos.write(bitmapData);
                            fos.flush();
                        }

                        // Make android start indexing it so it shows up in gallery
                        MediaScannerConnection.scanFile(activity, new String[]{imageFile.getPath()}, new String[]{"image/*"},
                                new MediaScannerConnection.MediaScannerConnectionClient() {
                                    @Override
                                    public void onMediaScannerConnected() {
                                        // Ignore
                                    }

                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        // The listener is optional and fires only after scanning
                                        // completes, receiving the scanned path.
                                        if (saveableMediaListener != null) {
                                            saveableMediaListener.imageSaved(path);
                                        }
                                    }
                                });
                    } catch (IOException e) {
                        // Wrapping the IOException as unchecked lets RxJava route it to doOnError
                        // and the subscriber's error handler.
                        throw new RuntimeException(e);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> Timber.e(throwable, "Saving image failed"))
                .subscribe(unit -> {
                }, throwable -> {
                    // observeOn above puts this on the main thread, so the toast is shown from the
                    // UI thread.
                    Resources resources = activity.getResources();
                    Toast.makeText(activity, resources.getString(R.string.alertSaveImageFailed), Toast.LENGTH_LONG).show();
                });
    }

    /**
     * A content item takes precedence, otherwise the view is snapshotted; the item path loads from
     * the resource path, not the item's local image file.
     */
    private Observable<Bitmap> createBitmap(Context context) {
        if (contentItem != null) {
            return Observable.fromCallable(() -> MediaResourceLoader.with(context).getMax(context, contentItem, false));
        } else {
            return Observable.fromCallable(() -> ViewUtils.takeViewSnapShot(view));
        }
    }

    private static int verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }

        // Returns the state from before any prompt, so a grant from the request arrives later and
        // doesn't affect this call.
        return permission;
    }

    /**
     * Called with the path the media scanner reports after indexing the saved file.
     */
    public interface SaveableMediaListener {
        void imageSaved(String filePath);
    }

    public static class DefaultSaveableMediaListener implements SaveableMediaListener {
        /**
         * The weak reference lets the activity be collected if it is destroyed before the scan
         * finishes; imageSaved then does nothing.
         */
        private final WeakReference<Activity> activityRef;
        private final View snackBarFindParentFrom;

        public DefaultSaveableMediaListener(Activity activity, View snackBarFindParentFrom) {
            this.activityRef = new WeakReference<>(activity);
            this.snackBarFindParentFrom = snackBarFindParentFrom;
        }

        @Override
        public void imageSaved(String filePath) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Without an anchor view there is nowhere to attach the snackbar, so nothing is shown.
            if (this.snackBarFindParentFrom == null) {
                return;
            }

            Resources resources = activity.getResources();
            Snackbar.make(snackBarFindParentFrom, resources.getString(R.string.contentImageSaved), Snackbar.LENGTH_LONG)
                    .setAction(resources.getString(R.string.actionOpen), v -> {
                        File file = new File(filePath);
                        // The authority must match a FileProvider registered for the app, or
                        // getUriForFile throws.
                        Uri uri = FileProvider.getUriForFile(activity, "me.digi.app3.provider", file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Gives the viewing app temporary read access to the content URI.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, "image/*");
                        activity.startActivity(intent);
                    })
                    .show();
        }
    }
}
