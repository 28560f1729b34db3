/*
 * Connects the six view fields of an InteractivePersonTileViewHolder to the views with matching
 * ids inside a source view. If any id is missing or has the wrong type, it fails with a message
 * naming the field. unbind reverses this by nulling every field and dropping the target, which
 * makes a second unbind throw.
 */
package me.digi.app.screens.tiles;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.digi.app3.R;

public class InteractivePersonTileViewHolder_ViewBinding implements Unbinder {
  private InteractivePersonTileViewHolder target;

  /**
   * The target's fields are assigned as soon as this object is built, so the holder can use them
   * right after construction.
   */
  public InteractivePersonTileViewHolder_ViewBinding(InteractivePersonTileViewHolder target,
      View source) {
    this.target = target;

    target.backgroundView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'backgroundView'", ImageView.class);
    target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.potrait_image_view, "field 'portraitImageView'", ImageView.class);
    target.personServiceIcon = Utils.findRequiredViewAsType(source, R.id.interactive_person_service_icon, "field 'personServiceIcon'", ImageView.class);
    target.personNameView = Utils.findRequiredViewAsType(source, R.id.interactive_person_name, "field 'personNameView'", TextView.class);
    target.commentsCountView = Utils.findRequiredViewAsType(source, R.id.interactive_person_comments_count, "field 'commentsCountView'", TextView.class);
    target.likedCountView = Utils.findRequiredViewAsType(source, R.id.interactive_person_liked_posts, "field 'likedCountView'", TextView.class);
  }

  @Override
  public void unbind() {
    InteractivePersonTileViewHolder target = this.target;
    // Because the target is cleared first, a repeated unbind fails here instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundView = null;
    target.portraitImageView = null;
    target.personServiceIcon = null;
    target.personNameView = null;
    target.commentsCountView = null;
    target.likedCountView = null;
  }
}
