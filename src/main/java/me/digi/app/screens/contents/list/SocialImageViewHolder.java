/*
 * A grid cell for a social content item shown as an image. fillView sets the account and liked
 * icons through the base class, picks the image resource nearest the cell's layout size and loads
 * it into imageView. The load callback records the outcome on the entity's mediaLoadFailed flag
 * and shows or hides the "unavailable" overlay. Because holders are reused for different items,
 * the success path hides labels left behind by an earlier failed load.
 */
package me.digi.app.screens.contents.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;

import java.util.List;

import me.digi.app.database.entity.ContentItem;
import me.digi.app.database.subentity.MediaResourceUtils;
import me.digi.app.database.subentity.SocialContentItemDetails;
import me.digi.app.screens.contents.model.AccountDisplayImage;
import me.digi.app.service.social.Social;
import me.digi.app.ui.MediaResourceLoader;
import me.digi.app3.R;
import me.digi.jfsmodels.social.MediaResource;

public final class SocialImageViewHolder extends ContentGridItemViewHolder<ContentItem> {

  /**
   * These fields are filled by ButterKnife.bind in the constructor.
   */
  @BindView(R.id.media_view_image)
  ImageView imageView;
  @BindView(R.id.media_view_type_icon)
  ImageView postTypeIcon;
  @BindView(R.id.media_view_avatar_icon)
  ImageView avatarIcon;
  @BindView(R.id.media_view_second_type_icon)
  ImageView secondPostTypeIcon;
  @BindView(R.id.media_view_unavailable_label)
  TextView unavailableLabel;
  @BindView(R.id.media_view_action_text)
  TextView actionText;

  public SocialImageViewHolder(
      LayoutInflater inflater,
      ViewGroup parent,
      int code) {
    super(inflater, parent, R.layout.social_image_item_view, code);
    // Binding runs after super so that itemView is already inflated from the layout.
    ButterKnife.bind(this, itemView);
  }

  /**
   * Swaps the icons for the unavailable label and an action hint. The hint reads "read comments"
   * when the item has comments, and otherwise names the item's service.
   */
  private void showErrorLabels(final Context context, final ContentItem item) {
    unavailableLabel.setVisibility(View.VISIBLE);
    actionText.setVisibility(View.VISIBLE);
    postTypeIcon.setVisibility(View.GONE);
    avatarIcon.setVisibility(View.GONE);
    secondPostTypeIcon.setVisibility(View.GONE);

    final SocialContentItemDetails details = item.getDetails(SocialContentItemDetails.class);
    // Missing social details are treated like zero comments and fall through to the service-name
    // text.
    if (details != null && details.commentCount > 0) {
      actionText.setText(context.getString(R.string.contentReadComments));
    } else {
      actionText.setText(context.getString(R.string.contentViewOn, item.getServiceType()
          .label(context)));
    }
  }

  /**
   * Undoes only the label part of showErrorLabels.
   */
  private void hideErrorLabels() {
    unavailableLabel.setVisibility(View.GONE);
    actionText.setVisibility(View.GONE);
  }

  @Override
  public void fillView(
      final ContentItem entity,
      List<AccountDisplayImage> accountImages) {
    final Context context = itemView.getContext();
    configureWithAccountData(
        context,
        entity.getAccountId(),
        entity.areFlagsSet(Social.Flag.IS_LIKED),
        accountImages,
        postTypeIcon,
        avatarIcon,
        secondPostTypeIcon);
    // The cell's requested width and height decide which of the entity's image resources is
    // loaded.
    final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
    final MediaResource resource = MediaResourceUtils
        .closestImageResourceForSize(entity.getResources(), layoutParams.width, layoutParams.height);

    MediaResourceLoader
        .with(context)
        .loadInside(itemView.getContext(), entity, resource, false)
        .tag("MAIN_GRID_IMAGE")
        .into(imageView, new Callback() {
          @Override
          public void onSuccess() {
            hideErrorLabels();
            // The result is written onto the entity itself, so it travels with the item rather
            // than with this reused holder.
            entity.mediaLoadFailed = false;
          }

          @Override
          public void onError(Exception e) {
            entity.mediaLoadFailed = true;
            showErrorLabels(context, entity);
          }
        });
  }

  @Override
  public boolean isLongClickable() {
    // Long clicks are disabled for this cell type.
    return false;
  }
}
