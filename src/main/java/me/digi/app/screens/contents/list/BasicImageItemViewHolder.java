/*
 * Shows a content item as a single image in the content grid. Fitness items go through
 * loadMaxInsideFromDiskCacheOnError. Every other item first picks the media resource closest in
 * size to the cell and loads that into the image view. Long clicks are turned off for this item
 * type.
 */
package me.digi.app.screens.contents.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import me.digi.app.database.Enums;
import me.digi.app.database.entity.ContentItem;
import me.digi.app.database.subentity.MediaResourceUtils;
import me.digi.app.screens.contents.model.AccountDisplayImage;
import me.digi.app.screens.tiles.models.ContentItemVM;
import me.digi.app.ui.MediaResourceLoader;
import me.digi.jfsmodels.social.MediaResource;
import me.digi.sdk.R;

public class BasicImageItemViewHolder extends ContentGridItemViewHolder<ContentItem> {

    @BindView(R.id.image) ImageView imageView;

    public BasicImageItemViewHolder(LayoutInflater inflater, ViewGroup parent, int listWidth) {
        super(inflater, parent, ContentItemVM.LayoutStyle.BASIC_IMAGE.getLayoutRes(), listWidth);
		// fillView reads imageView, so the fields are bound here as soon as the layout exists.
		ButterKnife.bind(this, itemView);
    }

    @Override
    public void fillView(ContentItem contentItem, List<AccountDisplayImage> accountDisplayImages) {
        Context context = itemView.getContext();

        if (contentItem.getServiceGroup() == Enums.ServiceGroup.FITNESS) {
            MediaResourceLoader.with(context).loadMaxInsideFromDiskCacheOnError(context, contentItem, imageView);
        } else {

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // The target size is the cell's layout height and width, so the chosen resource is the
            // one whose size best matches what the cell displays.
            MediaResource closestFittingResource = MediaResourceUtils.closestImageResourceForSize(contentItem.getResources(), layoutParams.height, layoutParams.width);
            MediaResourceLoader.with(context).loadInside(itemView.getContext(), contentItem, closestFittingResource, false).tag("MAIN_GRID_IMAGE").into(imageView);
        }
    }

    /**
     * Returning false opts basic images out of long-click handling.
     */
    @Override public boolean isLongClickable() { return false; }
}
