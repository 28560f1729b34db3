/*
 * Details screen for social content items. Its flippable front face is a video, text or image post
 * fragment, chosen from the item's type and resources, and its back face is the comments fragment.
 * init reads the native URL from the social details and enables opening the native app only when
 * that URL is non-empty. fillView sets the toolbar title, flips to the back when media loading
 * failed, and shows a zoom hint over image posts.
 */
package me.digi.app.screens.details;

import android.view.View;

import me.digi.app.database.entity.ContentItem;
import me.digi.app.database.subentity.SocialContentItemDetails;
import me.digi.app.database.subentity.SocialContentItemType;
import me.digi.app.screens.widgets.emoji.EmojiType;
import me.digi.app.util.SocialUtils;
import me.digi.app.util.StringUtils;
import me.digi.app3.R;

/**
 * <h1>SocialContentItemActivity</h1>
 * The Details screen to be shown for social content items.
 *
 *
 */
public final class SocialContentItemActivity extends FlippableContentItemActivity {

    @Override
    protected void init(final ContentItem contentItem) {

        SocialContentItemDetails socialContentItemDetails = contentItem.getDetails(SocialContentItemDetails.class);

        if(socialContentItemDetails != null) {
            // Without social details, nativeUrl keeps whatever value it already had, and the check
            // below uses that value.
            nativeUrl = socialContentItemDetails.nativeUrl;
        }

        contentItemCanGoToNative = !StringUtils.isEmpty(nativeUrl);
    }

    @Override
    protected void fillView(final ContentItem contentItem) {
        super.fillView(contentItem);

        setToolbarTitle(SocialUtils.getMediaDetails(this, databaseHelper, contentItem));

        if (contentItem.mediaLoadFailed) {
            // A failed media load starts the screen flipped to the comments side instead of
            // showing the post.
            flipActionSelected();
        }

        if (frontFragment instanceof MediaPostFragment) {
            // The zoom hint fits only image posts, which open ImageActivity when clicked.
            tapOrDrag.setTextWithEmojis(R.string.actionZoomMoreOptions, new int[]{EmojiType.TOUCH.getValue()});
        }
    }

    @Override
    protected FlipTriggerFragment createFrontFragment() {
        // The video type is checked first, so a video post gets the video fragment even when it
        // has resources; otherwise an empty resource list means a text post.
        if (contentItem.getType(SocialContentItemType.class) == SocialContentItemType.VIDEO_POST) {
            return VideoViewPostFragment.getFragment();
        }
        if (contentItem.getResources()
                .isEmpty()) {
            return TextPostFragment.getFragment();
        } else {
            return MediaPostFragment.getFragment();
        }
    }

    @Override
    protected FlipTriggerFragment createBackFragment() {
        return CommentsFragment.newInstance(previewMode);
    }

    @Override
    protected void openNativeAppActionSelected() {
        navigateToNativeApp(this, nativeUrl, getPackageManager());
    }

    @Override
    protected void draggedToCancel() {
        // The post info block is hidden before the parent's cancel handling runs; fragments that
        // are not PostFragments are skipped.
        if(frontFragment instanceof PostFragment) {
            PostFragment postFragment = (PostFragment)frontFragment;
            postFragment.getPostInfoContainer().setVisibility(View.GONE);
        }
        super.draggedToCancel();
    }
}
