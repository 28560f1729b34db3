/*
 * A grid cell for a content item shown as text. fillView sets the title from the entity's third
 * text field, falling back to the first one when the third is empty. It styles the title through
 * SocialUtils using the app database helper, then sets the account and liked icons through the
 * base class.
 */
package me.digi.app.screens.contents.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import me.digi.app.BaseApplication;
import me.digi.app.database.entity.ContentItem;
import me.digi.app.screens.contents.model.AccountDisplayImage;
import me.digi.app.service.social.Social;
import me.digi.app.util.SocialUtils;
import me.digi.app3.R;

public final class TextViewHolder extends ContentGridItemViewHolder<ContentItem> {

  @BindView(R.id.text_view_title)
  TextView title;
  @BindView(R.id.text_view_type_icon)
  ImageView postTypeIcon;
  @BindView(R.id.text_view_avatar_icon)
  ImageView avatarIcon;
  @BindView(R.id.text_view_second_type_icon)
  ImageView secondPostTypeIcon;

  /**
   * The code value is passed unchanged to the base holder.
   */
  public TextViewHolder(LayoutInflater inflater, ViewGroup parent, int code) {
    super(inflater, parent, R.layout.text_item_view, code);
    // Binding happens after super so that itemView exists.
    ButterKnife.bind(this, itemView);
  }

  @Override
  public void fillView(
      final ContentItem entity,
      List<AccountDisplayImage> accountImages) {
    final Context context = itemView.getContext();
    // With no context, the cell is left exactly as it was, including text from a previously bound
    // item.
    if(context != null) {
      // An empty text3 falls back to text1. For example, "" shown against "Hello" displays
      // "Hello".
      title.setText(entity.getText3().isEmpty() ? entity.getText1() : entity.getText3());
      SocialUtils
          .styleTextViewByContentItem(
              context,
              BaseApplication.getInstance().getDatabaseHelper(),
              entity,
              title
          );
      configureWithAccountData(
          context,
          entity.getAccountId(),
          entity.areFlagsSet(Social.Flag.IS_LIKED),
          accountImages,
          postTypeIcon,
          avatarIcon,
          secondPostTypeIcon);
    }
  }

  @Override
  public boolean isLongClickable() {
    // Long clicks are disabled for text cells.
    return false;
  }
}
