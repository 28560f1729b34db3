/*
 * Connects CommentsFragment's six view fields to views found by id in the given root view. Clicks
 * on the show-more button and on the multi-photo container are routed to the fragment's handlers
 * through debouncing listeners. unbind nulls the fields, detaches both click listeners, and may
 * run only once.
 */
package me.digi.app.screens.details;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.digi.app.screens.widgets.MultiColorTextView;
import me.digi.app3.R;

public class CommentsFragment_ViewBinding implements Unbinder {
  private CommentsFragment target;

  /**
   * Holds the clicked view so unbind can remove its listener after the fragment's field has been
   * cleared.
   */
  private View view2131362702;

  private View view2131362038;

  public CommentsFragment_ViewBinding(final CommentsFragment target, View source) {
    this.target = target;

    View view;
    target.commentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.comments_recycler_view, "field 'commentsRecyclerView'", RecyclerView.class);
    target.mediaSocialCounts = Utils.findRequiredViewAsType(source, R.id.comments_social_counts, "field 'mediaSocialCounts'", MultiColorTextView.class);
    // Looked up as a plain View first, because the same view is needed both as the typed field and
    // as the target of the click listener.
    view = Utils.findRequiredView(source, R.id.show_more_comments, "field 'showMoreComments' and method 'showMoreCommentsClicked'");
    target.showMoreComments = Utils.castView(view, R.id.show_more_comments, "field 'showMoreComments'", Button.class);
    view2131362702 = view;
    // The debouncing listener collapses rapid repeat clicks into one call of the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreCommentsClicked();
      }
    });
    target.mediaImage = Utils.findRequiredViewAsType(source, R.id.comments_media_image, "field 'mediaImage'", ImageView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.comments_detail, "field 'detail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.comments_multi_photo_post_view_container, "field 'multiPhotoPostViewContainer' and method 'multiPhotoPostDeclarationClicked'");
    target.multiPhotoPostViewContainer = Utils.castView(view, R.id.comments_multi_photo_post_view_container, "field 'multiPhotoPostViewContainer'", RelativeLayout.class);
    view2131362038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.multiPhotoPostDeclarationClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CommentsFragment target = this.target;
    // Calling unbind twice fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentsRecyclerView = null;
    target.mediaSocialCounts = null;
    target.showMoreComments = null;
    target.mediaImage = null;
    target.detail = null;
    target.multiPhotoPostViewContainer = null;

    // Removing the listeners drops their references to the fragment, so a click after unbind
    // cannot reach its handlers.
    view2131362702.setOnClickListener(null);
    view2131362702 = null;
    view2131362038.setOnClickListener(null);
    view2131362038 = null;
  }
}
