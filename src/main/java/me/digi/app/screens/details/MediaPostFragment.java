/*
 * Shows a social post's image in the shared post layout. It hides the text and video views, picks
 * the image resource closest to half the screen width, and loads it, retrying once with the
 * loader's last argument switched from false to true. When the window's shared-element enter
 * transition ends, it calls loadMaxInsideFromDiskCacheOnError for the same item and image view.
 * That listener is added in onStart and removed in onStop. Clicks forwarded by the hosting
 * activity open the full-screen image screen, with this image view as the shared element.
 */
package me.digi.app.screens.details;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Callback;

import me.digi.app.database.entity.ContentItem;
import me.digi.app.database.subentity.MediaResourceUtils;
import me.digi.app.screens.BasicTransitionListener;
import me.digi.app.screens.image.ImageActivity;
import me.digi.app.ui.MediaResourceLoader;
import me.digi.jfsmodels.social.MediaResource;

/**
 * <h1>MediaPostFragment</h1>
 * Image Fragment used by SocialContentItemActivity
 *
 *
 */
public class MediaPostFragment extends PostFragment implements ContentItemActivity.ContentItemClickListener {

    /**
     * Kept so onStop can remove the exact instance added in onStart; null whenever no listener is
     * registered.
     */
    private BasicTransitionListener enterTransitionListener;

    /**
     * Gets the fragment.
     *
     * @return the fragment
     */
    public static MediaPostFragment getFragment() {
        // Arguments come from getArgs, which the text post fragment shares; the content item
        // itself is read from the host activity, not from these arguments.
        final MediaPostFragment fragment = new MediaPostFragment();
        fragment.setArguments(getArgs());
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Activity context = getActivity();
        // When detached, it returns no view before super.onCreateView runs, so no layout is
        // inflated and no fields are bound.
        if (context == null) {
            return null;
        }

        final Context baseContext = context.getBaseContext();
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        final ContentItem contentItem = getContentItem();

        // The layout is shared with text and video posts, so only the image view stays visible.
        mediaImage.setVisibility(View.VISIBLE);
        postText.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        videoIconContainer.setVisibility(View.GONE);

        // Half the screen width is used as both the target width and height; for example, a 1080
        // px wide screen asks for the resource closest to 540x540.
        final int contentMaxWidth = getResources().getDisplayMetrics().widthPixels / 2;

        final MediaResource mediaResource = MediaResourceUtils.closestImageResourceForSize(
                contentItem.getResources(), contentMaxWidth, contentMaxWidth);

        // The first load passes false; on a Picasso error the callback reloads with true, and a
        // failure of that second load is not handled further.
        MediaResourceLoader.with(getActivity()).loadInside(baseContext, contentItem, mediaResource, false)
                .into(mediaImage, new Callback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(final Exception ex) {
                        MediaResourceLoader.with(getActivity()).loadInside(baseContext, contentItem, mediaResource, true)
                                .into(mediaImage);
                    }
                });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        enterTransitionListener = new BasicTransitionListener() {

                    @Override
                    public void onTransitionEnd(final Transition transition) {
                        final Activity context = getActivity();
                        if (context != null) {
                            final Context baseContext = context.getBaseContext();
                            MediaResourceLoader.with(getActivity()).loadMaxInsideFromDiskCacheOnError(baseContext,
                                    getContentItem(), mediaImage);
                        }
                    }
                };
        // This assumes the fragment is attached and the window has a shared-element enter
        // transition.
        getActivity().getWindow().getSharedElementEnterTransition().addListener(enterTransitionListener);

    }

    @Override
    public void onStop() {
        // Removal only happens while still attached; clearing the field stops a second stop from
        // removing it twice.
        if (enterTransitionListener != null && getActivity() != null) {
            getActivity().getWindow().getSharedElementEnterTransition().removeListener(enterTransitionListener);
            enterTransitionListener = null;
        }
        super.onStop();
    }

    @Override
    public void contentItemClicked(ContentItem contentItem) {
        // The host is cast to AppCompatActivity, and mediaImage is passed as the view to animate
        // into the full-screen screen.
        ImageActivity.navigate((AppCompatActivity) getActivity(), mediaImage, contentItem);
    }
}
