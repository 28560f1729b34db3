/*
 * Assigns MessageViewHolder's spinner and message views from the inflated row and nulls them on
 * unbind.
 */
package me.digi.app.screens.contents.list;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.digi.app3.R;

public final class MessageViewHolder_ViewBinding implements Unbinder {
  private MessageViewHolder target;

  public MessageViewHolder_ViewBinding(MessageViewHolder target, View source) {
    this.target = target;

    // Both lookups check the view's class and fail with the quoted description if the id is
    // missing.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.content_grid_bottom_message_spinner, "field 'spinner'", ProgressBar.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.content_grid_bottom_message, "field 'messageView'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageViewHolder target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields so that the binding stops referencing it.
    this.target = null;

    target.spinner = null;
    target.messageView = null;
  }
}
