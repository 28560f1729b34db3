/*
 * Looks up the image and description views for ImageContentItemActivity after the superclass binds
 * its own fields, and clears them in unbind, which throws if called a second time.
 */
package me.digi.app.screens.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import me.digi.app3.R;

public class ImageContentItemActivity_ViewBinding extends ContentItemDraggableActivity_ViewBinding {
  private ImageContentItemActivity target;

  @UiThread
  public ImageContentItemActivity_ViewBinding(ImageContentItemActivity target) {
    // Uses the window's decor view as the search root for both ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageContentItemActivity_ViewBinding(ImageContentItemActivity target, View source) {
    super(target, source);

    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'image'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageContentItemActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.description = null;

    super.unbind();
  }
}
