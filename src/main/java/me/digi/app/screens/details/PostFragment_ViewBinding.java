/*
 * Fills PostFragment's view fields from the inflated root by resource id, and clears them on
 * unbind. Utils.findRequiredView throws if an id is missing from the layout, naming the field in
 * the quoted description. The typed lookups also check that the view has the expected class.
 * unbind nulls the target first, so a second call finds no target and throws.
 */
package me.digi.app.screens.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.digi.app.screens.widgets.MultiColorTextView;
import me.digi.app3.R;

public class PostFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null means the bindings were already cleared.
     */
    private PostFragment target;

    public PostFragment_ViewBinding(PostFragment target, View source) {
        this.target = target;
        // Lookups search the given root view, so it must be the view inflated from post_view.
        target.postContainer = Utils.findRequiredView(source, R.id.post_container, "field 'postContainer'");
        target.postInfoContainer = Utils.findRequiredView(source, R.id.post_info_container, "field 'postInfoContainer'");
        target.postTitleContainer = Utils.findRequiredView(source, R.id.post_title_container, "field 'postTitleContainer'");
        target.postTitle = Utils.findRequiredViewAsType(source, R.id.post_title, "field 'postTitle'", TextView.class);
        // The social counts view must be a MultiColorTextView, since PostFragment calls its
        // setTextWithArgs and setTextAndClearArgs.
        target.postSocialCounts = Utils.findRequiredViewAsType(source, R.id.post_social_count, "field 'postSocialCounts'", MultiColorTextView.class);
        target.mediaImage = Utils.findRequiredViewAsType(source, R.id.media_view_image, "field 'mediaImage'", ImageView.class);
        target.postText = Utils.findRequiredViewAsType(source, R.id.post_text, "field 'postText'", TextView.class);
        target.videoIconContainer = Utils.findRequiredView(source, R.id.video_view_container, "field 'videoIconContainer'");
        target.videoPlayIcon = Utils.findRequiredView(source, R.id.video_play_icon, "field 'videoPlayIcon'");
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    }

    @Override
    public void unbind() {
        PostFragment target = this.target;
        // A repeated unbind is reported as an error rather than ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the fields drops the fragment's references to the views it no longer shows.
        target.postContainer = null;
        target.postInfoContainer = null;
        target.postTitleContainer = null;
        target.postTitle = null;
        target.postSocialCounts = null;
        target.mediaImage = null;
        target.postText = null;
        target.videoIconContainer = null;
        target.videoPlayIcon = null;
        target.videoView = null;
    }
}
