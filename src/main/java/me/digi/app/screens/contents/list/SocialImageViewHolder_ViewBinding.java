/*
 * Binds a SocialImageViewHolder's six views (the image, three icons and two labels) from its
 * layout using ButterKnife, and clears them again on unbind. Any missing id or wrong view type
 * makes the constructor throw, and unbind works only once.
 */
package me.digi.app.screens.contents.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.digi.app3.R;

public final class SocialImageViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is null after unbind.
   */
  private SocialImageViewHolder target;

  public SocialImageViewHolder_ViewBinding(SocialImageViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing, and checks that the view has the requested
    // type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.media_view_image, "field 'imageView'", ImageView.class);
    target.postTypeIcon = Utils.findRequiredViewAsType(source, R.id.media_view_type_icon, "field 'postTypeIcon'", ImageView.class);
    target.avatarIcon = Utils.findRequiredViewAsType(source, R.id.media_view_avatar_icon, "field 'avatarIcon'", ImageView.class);
    target.secondPostTypeIcon = Utils.findRequiredViewAsType(source, R.id.media_view_second_type_icon, "field 'secondPostTypeIcon'", ImageView.class);
    target.unavailableLabel = Utils.findRequiredViewAsType(source, R.id.media_view_unavailable_label, "field 'unavailableLabel'", TextView.class);
    target.actionText = Utils.findRequiredViewAsType(source, R.id.media_view_action_text, "field 'actionText'", TextView.class);
  }

  @Override
  public void unbind() {
    SocialImageViewHolder target = this.target;
    // Clearing target first makes a repeat unbind fail instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.postTypeIcon = null;
    target.avatarIcon = null;
    target.secondPostTypeIcon = null;
    target.unavailableLabel = null;
    target.actionText = null;
  }
}
