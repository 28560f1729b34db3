/*
 * Full-screen, zoomable view of one content item's image. navigate puts only the item id in the
 * intent and starts the screen with a shared-element scene transition from the caller's image
 * view. onCreate queries the item by that id from the database and, if it is found, caps the zoom
 * and loads the image. A failed load is retried once, and the activity finishes if the retry also
 * fails. If the id, the database helper or the item is missing, the screen stays open with no
 * image loaded.
 */
package me.digi.app.screens.image;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.GestureControllerForPager;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.squareup.picasso.Callback;

import me.digi.app.BaseApplication;
import me.digi.app.database.DatabaseHelper;
import me.digi.app.database.entity.ContentItem;
import me.digi.app.screens.BaseActivity;
import me.digi.app.ui.MediaResourceLoader;
import me.digi.app3.R;

/**
 * <h1>ImageActivity</h1>
 * Responsible for full screen display of media content items.
 */
public final class ImageActivity extends BaseActivity {

    /** The content item key. */
    private static final String CONTENT_ITEM_KEY = "content_item_key";

    /** The maximum zoom scale of the image. */
    private static final float MAX_ZOOM_SCALE = 4.0F;

    /** The image. */
    @BindView(R.id.media_view_image)
    GestureImageView image;

    /**
     * Navigate to ImageActivity in full screen mode
     *
     * @param context           current host
     * @param sharedImageView   image we going to share on transition
     * @param contentItem       content item associated with image
     */
    public static void navigate(final AppCompatActivity context, final View sharedImageView, final ContentItem contentItem) {
        // Only the id travels in the intent; onCreate reloads the full item from the database.
        final Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra(CONTENT_ITEM_KEY, contentItem.getId());
        // Scene transitions match shared views by transition name, so the view in image_activity
        // needs the same transition_content_item name for the image to animate.
        final ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(context,
                sharedImageView,
                context.getResources()
                        .getString(R.string.transition_content_item));
        ActivityCompat.startActivity(context, intent, activityOptions.toBundle());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity);
        // Binds the image field through ImageActivity_ViewBinding, rooted at the window's decor
        // view.
        ButterKnife.bind(this);
        final Intent intent = getIntent();
        if (intent != null) {
            final String contentItemId = intent.getStringExtra(CONTENT_ITEM_KEY);
            // TextUtils.isEmpty treats both a missing extra and an empty string as absent.
            if (!TextUtils.isEmpty(contentItemId)) {
                final DatabaseHelper databaseHelper = BaseApplication.getInstance()
                        .getDatabaseHelper();
                if (databaseHelper != null) {
                    final ContentItem contentItem = databaseHelper.getContentItemHelper()
                            .queryById(contentItemId);
                    if (contentItem != null) {
                        setUpImage(contentItem);
                    }
                }
            }
        }
    }

    /**
     * Sets up image
     * @param   contentItem content item
     */
    private void setUpImage(final ContentItem contentItem) {
        final GestureControllerForPager controller = image.getController();
        // Zoom is capped at MAX_ZOOM_SCALE, four times.
        controller.getSettings().setMaxZoom(MAX_ZOOM_SCALE);
        // Every callback does nothing, and the boolean ones return false, reporting the event as
        // not handled.
        controller.setOnGesturesListener(new GestureController.OnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(final MotionEvent event) {
                return false;
            }

            @Override
            public boolean onSingleTapUp(final MotionEvent event) {
                return false;
            }

            @Override
            public boolean onDoubleTap(final MotionEvent event) {
                return false;
            }

            @Override
            public void onDown(final MotionEvent event) {
            }

            @Override
            public void onUpOrCancel(final MotionEvent event) {
            }

            @Override
            public void onLongPress(final MotionEvent event) {
            }
        });

        // The first attempt passes false; noFade skips Picasso's fade-in, so the image is drawn as
        // soon as it loads.
        MediaResourceLoader
                .with(this)
                .loadMaxInside(this, contentItem, false)
                .noFade()
                .into(image, new Callback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(final Exception ex) {
                        // Retry once, closing the screen if that fails too
                        MediaResourceLoader.with(ImageActivity.this)
                                .loadMaxInside(ImageActivity.this, contentItem, true)
                                .noFade()
                                .into(image, new Callback() {

                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError(final Exception e) {
                                        // The second failure closes the screen, so the user is not
                                        // left on an empty image.
                                        ImageActivity.this.finish();
                                    }
                                });
                    }
                });
    }
}
