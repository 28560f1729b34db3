/*
 * Shows one image content item with its text3 description in the draggable container. fillView
 * sets the toolbar title and starts loading the image. It then waits for the image view's first
 * layout with a nonzero height and sets the container's width to that height. Flipping, item
 * clicks and opening the native app do nothing here.
 */
package me.digi.app.screens.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import butterknife.BindView;

import me.digi.app.database.Enums;
import me.digi.app.database.entity.ContentItem;
import me.digi.app.database.subentity.HealthAndFitnessItemType;
import me.digi.app.ui.MediaResourceLoader;
import me.digi.app.util.DateUtils;
import me.digi.app3.R;

public class ImageContentItemActivity extends ContentItemDraggableActivity {

    @BindView(R.id.main_image) ImageView image;
    @BindView(R.id.description) TextView description;

    @Override
    protected void init(@NonNull ContentItem contentItem) {
        // Image items have no native-app destination from this screen.
        contentItemCanGoToNative = false;
    }

    @Override
    protected void addMainContent(@IdRes int containerViewId, Bundle savedInstanceState) {
        ViewGroup container = findViewById(containerViewId);
        container.addView(LayoutInflater.from(this).inflate(R.layout.image_content_item_view, container, false));
    }

    @Override
    protected void fillView(@NonNull ContentItem contentItem) {
        //setup toolbar and title
        setToolbarTitle(toolbarTitle(contentItem));

        // Layout passes before measuring report a height of 0 and are skipped. The listener
        // removes itself after the first nonzero height, so the width is set only once.
        image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //wait till ImageView is measured, then resize the container width to the image height
                int finalHeight = image.getHeight();
                if (finalHeight > 0) {
                    setMainContainerWidth(finalHeight);
                    image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // The load starts after the layout listener is registered, so the listener is already in
        // place for the image's layout passes.
        MediaResourceLoader.with(this).loadMaxInsideFromDiskCacheOnError(this, contentItem, image);

        description.setText(contentItem.getText3());
    }

    @Override
    protected void contentItemClicked(ContentItem contentItem) {

    }

    @Override
    protected void flipActionSelected() {

    }

    @Override
    protected void openNativeAppActionSelected() {
    }

    private String toolbarTitle(ContentItem contentItem) {
        // Stays empty unless the item is a fitness badge, so other images get a blank toolbar
        // title.
        String toolbarTitle = "";

        if (contentItem.getServiceGroup() == Enums.ServiceGroup.FITNESS) {
            HealthAndFitnessItemType ciType = contentItem.getType(HealthAndFitnessItemType.class);

            if (ciType != null) {
                if (ciType.subGroup == HealthAndFitnessItemType.SubGroup.BADGE) {
                    toolbarTitle = getString(R.string.contentYouEarnedDate, DateUtils.defaultDateString(this, contentItem.getDate()));
                }
            }

        }

        return toolbarTitle;
    }

    /**
     * Example: an image view measured at 600 pixels tall makes the draggable layout 600 pixels
     * wide.
     */
    private void setMainContainerWidth(int imageViewHeight) {
        ViewGroup.LayoutParams layoutParams = draggableLinearLayout.getLayoutParams();
        layoutParams.width = imageViewHeight;
        draggableLinearLayout.setLayoutParams(layoutParams);
    }
}
