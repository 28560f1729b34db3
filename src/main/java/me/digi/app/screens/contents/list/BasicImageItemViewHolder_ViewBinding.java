/*
 * Binds the holder's imageView to the R.id.image view in source and clears it on unbind; unbind
 * throws if called a second time.
 */
package me.digi.app.screens.contents.list;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.digi.sdk.R;

public class BasicImageItemViewHolder_ViewBinding implements Unbinder {
  private BasicImageItemViewHolder target;

  public BasicImageItemViewHolder_ViewBinding(BasicImageItemViewHolder target, View source) {
    this.target = target;

    // Throws if the view is missing or is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BasicImageItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
