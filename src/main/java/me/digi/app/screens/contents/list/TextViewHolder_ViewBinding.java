/*
 * Binds a TextViewHolder's title and three icon views from its layout using ButterKnife, and nulls
 * them on unbind. A missing id or wrong view type makes the constructor throw, and a second unbind
 * throws.
 */
package me.digi.app.screens.contents.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.digi.app3.R;

public final class TextViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is cleared by unbind.
   */
  private TextViewHolder target;

  public TextViewHolder_ViewBinding(TextViewHolder target, View source) {
    this.target = target;

    // The lookup fails with an exception naming the field if the id is missing or the view is not
    // a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.text_view_title, "field 'title'", TextView.class);
    target.postTypeIcon = Utils.findRequiredViewAsType(source, R.id.text_view_type_icon, "field 'postTypeIcon'", ImageView.class);
    target.avatarIcon = Utils.findRequiredViewAsType(source, R.id.text_view_avatar_icon, "field 'avatarIcon'", ImageView.class);
    target.secondPostTypeIcon = Utils.findRequiredViewAsType(source, R.id.text_view_second_type_icon, "field 'secondPostTypeIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    TextViewHolder target = this.target;
    // The null check is the only guard against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.postTypeIcon = null;
    target.avatarIcon = null;
    target.secondPostTypeIcon = null;
  }
}
