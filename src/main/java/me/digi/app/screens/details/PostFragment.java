/*
 * Base for the post detail fragments. It inflates post_view, binds its views with ButterKnife, and
 * fills the social counts line and the title from the content item held by the hosting
 * ContentItemActivity. Subclasses call super.onCreateView and then choose which of the image, text
 * and video views to show. The flip-trigger touch listener can arrive before or after the views
 * exist. It is stored in a field and applied both in onCreateView and in setFlipTriggerListener,
 * so whichever runs later attaches it.
 */
package me.digi.app.screens.details;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.digi.app.database.entity.ContentItem;
import me.digi.app.database.subentity.SocialContentItemDetails;
import me.digi.app.screens.widgets.MultiColorTextView;
import me.digi.app3.R;

/**
 * <h1>PostFragment</h1>
 * Base class used by Fragments which show media/video/text content
 *
 *
 */
public abstract class PostFragment extends FlipTriggerFragment {

    /**
     * The post title container.
     */
    @BindView(R.id.post_title_container)
    View postTitleContainer;

    /**
     * The post title.
     */
    @BindView(R.id.post_title)
    TextView postTitle;

    /**
     * The post social counts.
     */
    @BindView(R.id.post_social_count)
    MultiColorTextView postSocialCounts;

    /**
     * The media image.
     */
    @BindView(R.id.media_view_image)
    ImageView mediaImage;

    /**
     * The post text.
     */
    @BindView(R.id.post_text)
    TextView postText;

    /**
     * The video container.
     */
    @BindView(R.id.video_view_container)
    View videoIconContainer;

    /**
     * The video play icon.
     */
    @BindView(R.id.video_play_icon)
    View videoPlayIcon;

    /**
     * The video view.
     */
    @BindView(R.id.video_view)
    VideoView videoView;

    /**
     * The post_info_container it is the layout that contain text social_count and text
     * It's exposed through getPostInfoContainer so the activity can hide it
     */
    @BindView(R.id.post_info_container)
    View postInfoContainer;

    /**
     * The flip trigger listener.
     */
    private View.OnTouchListener flipTriggerListener;

    /**
     * The post container.
     */
    @BindView(R.id.post_container)
    View postContainer;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        final View view = inflater.inflate(R.layout.post_view, container, false);
        // This fills the annotated fields through PostFragment_ViewBinding; every field used below
        // depends on this call.
        ButterKnife.bind(this, view);

        Resources resources = getResources();

        final ContentItem contentItem = getContentItem();

        // Items without social details get no counts line; INVISIBLE keeps its space in the
        // layout, unlike GONE.
        SocialContentItemDetails socialContentItemDetails = contentItem.getDetails(SocialContentItemDetails.class);

        if(socialContentItemDetails != null){

            // The like count is passed twice: once to pick the plural form and once as the format
            // argument, so 1 and 5 pick different wordings.
            String likesCountString = resources.getQuantityString(R.plurals.contentLikesCount,
                    socialContentItemDetails.likesCount, socialContentItemDetails.likesCount);

            // Comments win over shares: with commentCount 3 and shareCount 5, only comments and
            // likes are shown. Shares reuse the same comments-and-likes format string.
            if(socialContentItemDetails.commentCount > 0) {
                String commentsCountString = resources.getQuantityString(R.plurals.contentCommentsCount,
                        socialContentItemDetails.commentCount, socialContentItemDetails.commentCount);
                postSocialCounts.setTextWithArgs(getString(R.string.media_comments_and_likes_count),
                        commentsCountString, likesCountString);

            } else if(socialContentItemDetails.shareCount > 0) {
                String retweetsCountString = resources.getQuantityString(R.plurals.contentRetweetsCount,
                        socialContentItemDetails.shareCount, socialContentItemDetails.shareCount);
                postSocialCounts.setTextWithArgs(getString(R.string.media_comments_and_likes_count),
                        retweetsCountString, likesCountString);

            } else {
                // With no comments and no shares, only the likes text is shown, and any arguments
                // from an earlier setTextWithArgs are cleared.
                postSocialCounts.setTextAndClearArgs(likesCountString);
            }
        } else
        {
            postSocialCounts.setVisibility(View.INVISIBLE);
        }

        // This may still be null if setFlipTriggerListener has not run yet; that method attaches
        // the listener once it arrives.
        postTitleContainer.setOnTouchListener(flipTriggerListener);

        // text3 is preferred, falling back to text1 when it is empty; getText3 must not return
        // null, because isEmpty is called on it.
        postTitle.setText(contentItem.getText3().isEmpty() ? getContentItem().getText1() :
                getContentItem().getText3());

        return view;
    }

    @Override
    protected void setFlipTriggerListener(final View.OnTouchListener flipTriggerListener) {
        // Stored so that onCreateView can attach it if the views are not bound yet.
        this.flipTriggerListener = flipTriggerListener;
        if (postTitleContainer != null) {
            postTitleContainer.setOnTouchListener(flipTriggerListener);
        }
    }

    /**
     * Gets the content item.
     *
     * @return the content item
     */
    protected ContentItem getContentItem() {
        // The host must be a ContentItemActivity; otherwise the cast throws, and a detached
        // fragment gets a null activity here.
        return ((ContentItemActivity) getActivity()).contentItem;
    }

    /**
     * SocialContentItemActivity calls this to hide the block when a drag cancels.
     */
    public View getPostInfoContainer(){
           return postInfoContainer;
    }
}
