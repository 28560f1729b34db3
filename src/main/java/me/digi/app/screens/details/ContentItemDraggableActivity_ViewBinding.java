/*
 * Binds the views of a ContentItemDraggableActivity's layout to its fields and wires two click
 * handlers, following ButterKnife's Unbinder contract. The constructor looks up each required view
 * by id under the given root, casting where a specific type is needed, and hooks the draggable
 * layout and the close area to the activity's draggableClicked and clickToClose. unbind reverses
 * all of it, clearing every bound field and both listeners, and may run only once per binding.
 */
package me.digi.app.screens.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.digi.app.screens.widgets.emoji.EmojiTextView;
import me.digi.app3.R;

public class ContentItemDraggableActivity_ViewBinding implements Unbinder {
  private ContentItemDraggableActivity target;

  /**
   * Kept so unbind can detach the click listeners after the activity's own fields have been
   * cleared.
   */
  private View draggableLayoutView;

  private View clickToCloseAreaView;

  public ContentItemDraggableActivity_ViewBinding(ContentItemDraggableActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ContentItemDraggableActivity_ViewBinding(final ContentItemDraggableActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.draggable_layout, "field 'draggableLinearLayout' and method 'draggableClicked'");
    target.draggableLinearLayout = Utils.castView(view, R.id.draggable_layout, "field 'draggableLinearLayout'", DraggableLinearLayout.class);
    draggableLayoutView = view;
    // Debounced, so a rapid second tap does not call draggableClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.draggableClicked();
      }
    });
    target.tapOrDrag = Utils.findRequiredViewAsType(source, R.id.tap_or_drag, "field 'tapOrDrag'", EmojiTextView.class);
    target.actionFlip = Utils.findRequiredViewAsType(source, R.id.action_flip, "field 'actionFlip'", ImageView.class);
    target.actionCancel = Utils.findRequiredViewAsType(source, R.id.action_cancel, "field 'actionCancel'", ImageView.class);
    target.actionShare = Utils.findRequiredViewAsType(source, R.id.action_share, "field 'actionShare'", ImageView.class);
    // Kept as a plain View because the field needs no narrower type.
    target.actionOpenNativeApp = Utils.findRequiredView(source, R.id.action_open_native_app, "field 'actionOpenNativeApp'");
    target.actionOpenNativeAppServiceIcon = Utils.findRequiredViewAsType(source, R.id.action_open_native_app_service_icon, "field 'actionOpenNativeAppServiceIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.click_to_close_area, "field 'clickToCloseArea' and method 'clickToClose'");
    target.clickToCloseArea = view;
    clickToCloseAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToClose();
      }
    });
  }

  @Override
  public void unbind() {
    ContentItemDraggableActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.draggableLinearLayout = null;
    target.tapOrDrag = null;
    target.actionFlip = null;
    target.actionCancel = null;
    target.actionShare = null;
    target.actionOpenNativeApp = null;
    target.actionOpenNativeAppServiceIcon = null;
    target.clickToCloseArea = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous
    // handlers.
    draggableLayoutView.setOnClickListener(null);
    draggableLayoutView = null;
    clickToCloseAreaView.setOnClickListener(null);
    clickToCloseAreaView = null;
  }
}
