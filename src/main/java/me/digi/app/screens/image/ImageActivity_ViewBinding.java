/*
 * Binds ImageActivity's zoomable image field, looking it up by id in the window's decor view by
 * default or in a given root view, and clears it on unbind. A second unbind throws
 * IllegalStateException because the target is already null.
 */
package me.digi.app.screens.image;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alexvasilkov.gestures.views.GestureImageView;

import me.digi.app3.R;

/**
 * <h1>ImageActivity_ViewBinding</h1>
 * Butterknife auto generated code
 */
public final class ImageActivity_ViewBinding implements Unbinder {
    private ImageActivity target;

    public ImageActivity_ViewBinding(ImageActivity target) {
        // Uses the decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ImageActivity_ViewBinding(ImageActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a GestureImageView.
        target.image = Utils.findRequiredViewAsType(source, R.id.media_view_image, "field 'image'", GestureImageView.class);
    }

    @Override
    public void unbind() {
        ImageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
    }
}
