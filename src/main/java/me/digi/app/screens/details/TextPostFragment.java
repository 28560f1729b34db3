/*
 * Shows a text-only post. It reuses the PostFragment layout, hides the image, video and title
 * views, and puts the item's text into the body view. SocialUtils then styles that body view for
 * the item. SocialContentItemActivity picks this fragment when a non-video item has no resources.
 */
package me.digi.app.screens.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.digi.app.BaseApplication;
import me.digi.app.database.entity.ContentItem;
import me.digi.app.util.SocialUtils;

/**
 * <h1>TextPostFragment</h1>
 * Text Fragment used by SocialContentItemActivity
 *
 *
 */
public class TextPostFragment extends PostFragment {

    /**
     * Gets the fragment.
     *
     * @return the fragment
     */
    public static TextPostFragment getFragment() {
        final TextPostFragment fragment = new TextPostFragment();
        fragment.setArguments(getArgs());
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        final ContentItem contentItem = getContentItem();

        mediaImage.setVisibility(View.GONE);
        postText.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        // The title is hidden because the body shows the same text the base class put there:
        // text3, or text1 when text3 is empty.
        postTitle.setVisibility(View.GONE);
        videoIconContainer.setVisibility(View.GONE);

        postText.setText(contentItem.getText3().isEmpty() ? getContentItem().getText1() :
                getContentItem().getText3());
        // Styling is applied after the text is set, using the application-wide database helper.
        SocialUtils.styleTextViewByContentItem(getActivity(), BaseApplication.getInstance().getDatabaseHelper(),
                contentItem, postText);

        return view;
    }
}
