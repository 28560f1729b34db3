/*
 * Binds a ServiceGroupFilterViewHolder to its inflated layout using ButterKnife. The constructor
 * looks up the four filter EditTexts (groups, types, albums, boards), their RelativeLayout
 * containers and their background views in the source view, and stores them in the holder's
 * fields. It also routes each EditText's click to the holder method of the same name. The four
 * clicked views are kept here so that unbind can remove their listeners, and unbind may succeed
 * only once.
 */
package me.digi.app.screens.contents.list;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.digi.app3.R;

public class ServiceGroupFilterViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private ServiceGroupFilterViewHolder target;

  /**
   * This field and the three below hold the clickable views only so that unbind can detach their
   * listeners.
   */
  private View groupsView;

  private View typesView;

  private View albumsView;

  private View boardsView;

  public ServiceGroupFilterViewHolder_ViewBinding(final ServiceGroupFilterViewHolder target,
      View source) {
    this.target = target;

    // A scratch reference: each lookup assigns it inline so the same view can be both stored and
    // given a listener.
    View view;
    // findRequiredView throws if the id is absent from the layout, naming the field and method in
    // the message. castView then checks that the view really is an EditText.
    target.groups = Utils.castView(view = Utils.findRequiredView(source, R.id.groups, "field 'groups' and method 'groupsClicked'"), R.id.groups, "field 'groups'", EditText.class);
    groupsView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to doClick. The
    // anonymous class captures target, which is one reason unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.groupsClicked();
      }
    });
    target.groupsViewGroup = Utils.findRequiredViewAsType(source, R.id.groups_view_group, "field 'groupsViewGroup'", RelativeLayout.class);
    target.typesViewGroup = Utils.findRequiredViewAsType(source, R.id.types_view_group, "field 'typesViewGroup'", RelativeLayout.class);
    target.types = Utils.castView(view = Utils.findRequiredView(source, R.id.types, "field 'types' and method 'typesClicked'"), R.id.types, "field 'types'", EditText.class);
    typesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.typesClicked();
      }
    });
    target.albumsViewGroup = Utils.findRequiredViewAsType(source, R.id.albums_view_group, "field 'albumsViewGroup'", RelativeLayout.class);
    target.albums = Utils.castView(view = Utils.findRequiredView(source, R.id.albums, "field 'albums' and method 'albumsClicked'"), R.id.albums, "field 'albums'", EditText.class);
    albumsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.albumsClicked();
      }
    });
    target.boardsViewGroup = Utils.findRequiredViewAsType(source, R.id.boards_view_group, "field 'boardsViewGroup'", RelativeLayout.class);
    target.boards = Utils.castView(view = Utils.findRequiredView(source, R.id.boards, "field 'boards' and method 'boardsClicked'"), R.id.boards, "field 'boards'", EditText.class);
    boardsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.boardsClicked();
      }
    });
    target.groupsBackground = Utils.findRequiredViewAsType(source, R.id.groups_background, "field 'groupsBackground'", ImageView.class);
    target.typesBackground = Utils.findRequiredViewAsType(source, R.id.types_background, "field 'typesBackground'", ImageView.class);
    // This background and the boards one are kept as plain Views with no type check, unlike the
    // two ImageView backgrounds above.
    target.albumsBackground = Utils.findRequiredView(source, R.id.albums_background, "field 'albumsBackground'");
    target.boardsBackground = Utils.findRequiredView(source, R.id.boards_background, "field 'boardsBackground'");
  }

  @Override
  public void unbind() {
    ServiceGroupFilterViewHolder target = this.target;
    // Clearing target before nulling the fields makes unbind strictly one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groups = null;
    target.groupsViewGroup = null;
    target.typesViewGroup = null;
    target.types = null;
    target.albumsViewGroup = null;
    target.albums = null;
    target.boardsViewGroup = null;
    target.boards = null;
    target.groupsBackground = null;
    target.typesBackground = null;
    target.albumsBackground = null;
    target.boardsBackground = null;

    // Removing each listener releases the captured holder, so the views no longer keep it
    // reachable.
    groupsView.setOnClickListener(null);
    groupsView = null;
    typesView.setOnClickListener(null);
    typesView = null;
    albumsView.setOnClickListener(null);
    albumsView = null;
    boardsView.setOnClickListener(null);
    boardsView = null;
  }
}
