/*
 * Runs the search filter row that narrows results by service group, then by type, and for some
 * social categories by album or board. Each field opens a dialog. When the choice differs from the
 * cached item, a new ServiceGroupFilterItem goes to the listener and is passed to fillView at
 * once. fillView is the only writer of that cache: it sets every label, slides the type, album and
 * board rows in or out, and picks the backgrounds. The click handlers read the cache, so fillView
 * must run before any field is tapped.
 */
package me.digi.app.screens.contents.list;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;
import java.util.Objects;

import me.digi.app.database.DatabaseHelper;
import me.digi.app.database.Enums;
import me.digi.app.database.entity.Account;
import me.digi.app.database.entity.Collection;
import me.digi.app.screens.BasicAnimatorListener;
import me.digi.app.screens.EventUtils;
import me.digi.app.screens.search.CollectionDialog;
import me.digi.app.screens.search.GroupsDialog;
import me.digi.app.screens.search.TypesDialog;
import me.digi.app.screens.search.filter.ServiceGroupFilterItem;
import me.digi.app.screens.search.filter.category.SocialSearchCategoryItem;
import me.digi.app.util.AnimationUtils;
import me.digi.app.util.StringUtils;
import me.digi.app3.R;

public class ServiceGroupFilterViewHolder extends SearchFilterViewHolder<ServiceGroupFilterItem> {

  /**
   * The four rows drill down in order: group, then type, then either albums or boards.
   */
  @BindView(R.id.groups_view_group) RelativeLayout groupsViewGroup;
  @BindView(R.id.types_view_group) RelativeLayout typesViewGroup;
  @BindView(R.id.albums_view_group) RelativeLayout albumsViewGroup;
  @BindView(R.id.boards_view_group) RelativeLayout boardsViewGroup;
  @BindView(R.id.groups) EditText groups;
  @BindView(R.id.types) EditText types;
  @BindView(R.id.albums) EditText albums;
  @BindView(R.id.boards) EditText boards;

  @BindView(R.id.groups_background) ImageView groupsBackground;
  @BindView(R.id.types_background) ImageView typesBackground;
  @BindView(R.id.albums_background) View albumsBackground;
  @BindView(R.id.boards_background) View boardsBackground;

  /**
   * The last item given to fillView. Every dialog callback compares against it and copies the
   * group or category from it.
   */
  private ServiceGroupFilterItem currentServiceGroupFilterItem;
  /**
   * Top margins of the groups and types fields, read on the first drill-down in. A value of 0
   * means the margin has not been read yet, and the stored value is where the rows slide back to.
   */
  private int topMarginGroup = 0;
  private int topMarginType = 0;
  /**
   * Only the groups dialog is kept, so that viewUpdateRequired can ask it about account changes.
   */
  private GroupsDialog groupsDialog;
  private final DatabaseHelper databaseHelper;

  public ServiceGroupFilterViewHolder(DatabaseHelper databaseHelper, LayoutInflater layoutInflater, ViewGroup parent, Listener listener) {
    super(layoutInflater.inflate(R.layout.type_filter_view, parent, false), listener);
    this.databaseHelper = databaseHelper;
  }

  public boolean viewUpdateRequired(List<Account> accounts) {
    // Returns false until the groups field has been tapped at least once.
    return groupsDialog != null && groupsDialog.accountsHaveChanged(accounts);
  }

  @OnClick(R.id.groups)
  public void groupsClicked() {
    // The dialogs need a support fragment manager, so taps from any other kind of context do
    // nothing.
    if (context instanceof FragmentActivity) {

      EventUtils.sendClearFocusEvent();

      AnimationUtils.wobbleView(groups);
      FragmentActivity searchActivity = (FragmentActivity) context;

      groupsDialog = GroupsDialog.newInstance(currentServiceGroupFilterItem);
      groupsDialog.show(searchActivity.getSupportFragmentManager(), "dialog",
          (serviceGroup, accountId) -> {
            // A new group always counts, and a new account counts only when one was picked. For
            // example, SOCIAL with account "a" to SOCIAL with "b" updates, while SOCIAL to SOCIAL
            // with a null account does not.
            if (currentServiceGroupFilterItem.getServiceGroup() != serviceGroup
                || (accountId != null && !accountId.equals(currentServiceGroupFilterItem.getAccountId()))) { // either the category itself OR the accountId is new - update
              ServiceGroupFilterItem newItem = new ServiceGroupFilterItem(serviceGroup, accountId);
              listener().filterItemChanged(newItem, getAdapterPosition(), false);
              // Refreshes this row straight away, which also caches the new item for the next tap.
              fillView(newItem);
            }
          });
    }
  }

  @OnClick(R.id.types)
  public void typesClicked() {
    if (context instanceof FragmentActivity) {

      EventUtils.sendClearFocusEvent();

      AnimationUtils.wobbleView(typesBackground);
      FragmentActivity searchActivity = (FragmentActivity) context;

      TypesDialog typesDialog = TypesDialog.newInstance(currentServiceGroupFilterItem);
      typesDialog.show(searchActivity.getSupportFragmentManager(), "dialog",
          (filterItem) -> {
            // Relies on ServiceGroupFilterItem equality, so an equal choice is dropped.
            if (!currentServiceGroupFilterItem.equals(filterItem)) {
              listener().filterItemChanged(filterItem, getAdapterPosition(), false);
              fillView(filterItem);
            }
          });
    }
  }

  @OnClick(R.id.albums)
  public void albumsClicked() {
    if (context instanceof FragmentActivity) {

      EventUtils.sendClearFocusEvent();

      AnimationUtils.wobbleView(albumsBackground);
      FragmentActivity searchActivity = (FragmentActivity) context;

      CollectionDialog collectionDialog = CollectionDialog.newInstance(Enums.CollectionType.ALBUM);
      collectionDialog.show(searchActivity.getSupportFragmentManager(), "dialog",
          (collection, collectionType) -> {
            // Objects.equals accepts a null cached collection id. Any differing id, null included,
            // triggers the update.
            if (!Objects.equals(currentServiceGroupFilterItem.getCollectionId(), collection.getId())) {
              // The group and category carry over, and only the collection changes.
              ServiceGroupFilterItem newItem = new ServiceGroupFilterItem(currentServiceGroupFilterItem.getServiceGroup(),
                  currentServiceGroupFilterItem.searchCategory(), collection);
              listener().filterItemChanged(newItem, getAdapterPosition(), false);
              fillView(newItem);
            }
          });
    }
  }

  @OnClick(R.id.boards)
  public void boardsClicked() {
    if (context instanceof FragmentActivity) {

      EventUtils.sendClearFocusEvent();

      AnimationUtils.wobbleView(boardsBackground);
      FragmentActivity searchActivity = (FragmentActivity) context;

      // Pins browse personal boards, and any other category here browses liked boards.
      CollectionDialog collectionDialog = CollectionDialog.newInstance(
          currentServiceGroupFilterItem.searchCategory() == SocialSearchCategoryItem.PINTEREST_PINS
              ? Enums.CollectionType.PERSONAL_BOARD : Enums.CollectionType.LIKED_BOARD);

      collectionDialog.show(searchActivity.getSupportFragmentManager(), "dialog",
          (collection, collectionType) -> {
            if (!Objects.equals(currentServiceGroupFilterItem.getCollectionId(), collection.getId())) {
              ServiceGroupFilterItem newItem = new ServiceGroupFilterItem(currentServiceGroupFilterItem.getServiceGroup(),
                  currentServiceGroupFilterItem.searchCategory(), collection);
              listener().filterItemChanged(newItem, getAdapterPosition(), false);
              fillView(newItem);
            }
          });
    }
  }

  @Override
  public void fillView(ServiceGroupFilterItem serviceGroupFilterItem) {
    // With no context nothing is drawn, and the cached item is left as it was.
    if (this.context != null) {
      Resources resources = this.context.getResources();
      // shared by the album and board fields, only one of which is shown
      String title = "";
      // For Facebook posts the album field shows the chosen album's title from the database, or
      // the all-albums text when no album is chosen.
      if (serviceGroupFilterItem.searchCategory() == SocialSearchCategoryItem.FACEBOOK_POSTS) {
        if (serviceGroupFilterItem.isCollectionFiltered()) {
          Collection album = databaseHelper.getCollectionHelper()
              .queryById(serviceGroupFilterItem.getCollectionId());
          title = album.getTitle();
        } else {
          title = resources.getString(R.string.contentSearchAllAlbums);
        }
      }

      // The two Pinterest categories fill the board field the same way. The categories exclude
      // each other, so at most one branch sets the title, and otherwise it stays empty.
      if (serviceGroupFilterItem.searchCategory() == SocialSearchCategoryItem.PINTEREST_LIKES
          || serviceGroupFilterItem.searchCategory() == SocialSearchCategoryItem.PINTEREST_PINS) {
        if (serviceGroupFilterItem.isCollectionFiltered()) {
          Collection board = databaseHelper.getCollectionHelper()
              .queryById(serviceGroupFilterItem.getCollectionId());
          title = board.getTitle();
        } else {
          title = resources.getString(R.string.contentSearchAllBoards);
        }
      }

      // cache for update check
      currentServiceGroupFilterItem = serviceGroupFilterItem;

      ServiceGroupFilterVM vm = new ServiceGroupFilterVM(context, serviceGroupFilterItem);

      Account filterAccount = null;
      // An account is looked up only for a non-empty id, and otherwise postGroupLabel gets null.
      String accountId = currentServiceGroupFilterItem.getAccountId();
      if (!StringUtils.isEmpty(accountId)) {
        filterAccount = databaseHelper.getAccountHelper().queryById(accountId);
      }

      groups.setText(vm.postGroupLabel(filterAccount));
      types.setText(vm.getTypeLabel());
      // Both fields get the same title, and the visibility steps below decide which one is seen.
      albums.setText(title);
      boards.setText(title);

      // Any chosen group reveals the types row. The slide in runs only when the row is not already
      // visible, so refilling the same item does not replay it. The slide out runs on every call
      // with NOT_SET.
      if (currentServiceGroupFilterItem.getServiceGroup() != Enums.ServiceGroup.NOT_SET) {
        if (typesViewGroup.getVisibility() != View.VISIBLE) {
          animateGroupDrillDownIn(typesViewGroup);
        }
      } else {
        animateGroupDrillDownOut(typesViewGroup);
      }

      // Albums show only for social Facebook posts. The hidden state tested is INVISIBLE because
      // that is what the slide-out leaves behind.
      if (currentServiceGroupFilterItem.getServiceGroup() == Enums.ServiceGroup.SOCIAL &&
          currentServiceGroupFilterItem.searchCategory() == SocialSearchCategoryItem.FACEBOOK_POSTS) {
        if (albumsViewGroup.getVisibility() != View.VISIBLE) {
          animateTypeDrillDownIn(albumsViewGroup);
        }
      } else {
        if (albumsViewGroup.getVisibility() != View.INVISIBLE) {
          animateTypeDrillDownOut(albumsViewGroup);
        }
      }

      // Boards follow the same rule for either Pinterest category.
      if (currentServiceGroupFilterItem.getServiceGroup() == Enums.ServiceGroup.SOCIAL &&
          (currentServiceGroupFilterItem.searchCategory() == SocialSearchCategoryItem.PINTEREST_PINS ||
              currentServiceGroupFilterItem.searchCategory() == SocialSearchCategoryItem.PINTEREST_LIKES)) {
        if (boardsViewGroup.getVisibility() != View.VISIBLE) {
          animateTypeDrillDownIn(boardsViewGroup);
        }
      } else {
        if (boardsViewGroup.getVisibility() != View.INVISIBLE) {
          animateTypeDrillDownOut(boardsViewGroup);
        }
      }

      updateTypeBackgrounds(serviceGroupFilterItem);
    }
  }

  /**
   * Records the groups field's top margin the first time, then slides the row down by that field's
   * current height.
   */
  private void animateGroupDrillDownIn(View drillDownView) {
    if (topMarginGroup == 0) {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) groups.getLayoutParams();
      topMarginGroup = layoutParams.topMargin;
    }

    AnimationUtils.slideDown(drillDownView, groups.getHeight());
  }

  private void animateGroupDrillDownOut(final View drillDownView) {
    AnimationUtils.slideUp(drillDownView, topMarginGroup, new BasicAnimatorListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // Set only once the slide ends, and this is the state fillView checks before sliding
        // again.
        drillDownView.setVisibility(View.INVISIBLE);
      }
    });
  }

  /**
   * Mirrors the group case, reading the types field's margin and sliding by the types field's
   * height.
   */
  private void animateTypeDrillDownIn(View drillDownView) {
    if (topMarginType == 0) {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) types.getLayoutParams();
      topMarginType = layoutParams.topMargin;
    }

    AnimationUtils.slideDown(drillDownView, types.getHeight());
  }

  private void animateTypeDrillDownOut(final View drillDownView) {
    AnimationUtils.slideUp(drillDownView, topMarginType, new BasicAnimatorListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
        drillDownView.setVisibility(View.INVISIBLE);
      }
    });
  }

  /**
   * The group background takes its expanded form once a group is chosen. The type background is
   * the middle piece when an album or board row follows it, and the bottom piece otherwise. For
   * example, SOCIAL with PINTEREST_LIKES gives expanded plus middle, and NOT_SET gives plain plus
   * bottom.
   */
  private void updateTypeBackgrounds(ServiceGroupFilterItem filterItem) {
    Context context = this.itemView.getContext();
    if (context == null) {
      return;
    }

    // top background for group
    int groupBackgroundId;
    if (filterItem.getServiceGroup() != Enums.ServiceGroup.NOT_SET) {
      groupBackgroundId = R.drawable.search_filter_group_expanded_bg;
    } else {
      groupBackgroundId = R.drawable.search_filter_group_bg;
    }

    // middle or bottom background for type
    int typeBackgroundId;
    if (filterItem.getServiceGroup() == Enums.ServiceGroup.SOCIAL &&
        (filterItem.searchCategory() == SocialSearchCategoryItem.FACEBOOK_POSTS
            || filterItem.searchCategory() == SocialSearchCategoryItem.PINTEREST_PINS
            || filterItem.searchCategory() == SocialSearchCategoryItem.PINTEREST_LIKES)) {
      typeBackgroundId = R.drawable.search_filter_type_middle_bg;
    } else {
      typeBackgroundId = R.drawable.search_filter_type_bottom_bg;
    }

    groupsBackground.setBackground(ContextCompat.getDrawable(context, groupBackgroundId));
    typesBackground.setBackground(ContextCompat.getDrawable(context, typeBackgroundId));
  }
}
