/*
 * Wires a DaySummaryItemViewHolder to the views inside its item layout and later drops those
 * references. The constructor finds each view by id under source and stores it in the holder's
 * fields, and unbind clears them and may run only once per binding.
 */
package me.digi.app.screens.contents.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.digi.app3.R;

import me.digi.app.screens.widgets.MultiColorTextView;

public class DaySummaryItemViewHolder_ViewBinding implements Unbinder {
  private DaySummaryItemViewHolder target;

  public DaySummaryItemViewHolder_ViewBinding(DaySummaryItemViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with its quoted description if the id is absent under source. The typed
    // variant also checks the view's class, while the icon views are kept as plain View.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, me.digi.app3.R.id.subtitle, "field 'subtitle'", MultiColorTextView.class);
    target.serviceIcon = Utils.findRequiredViewAsType(source, me.digi.app3.R.id.service_icon, "field 'serviceIcon'", ImageView.class);
    target.iconsContainer = Utils.findRequiredView(source, me.digi.app3.R.id.icons_container, "field 'iconsContainer'");
    target.caloriesIconView = Utils.findRequiredView(source, me.digi.app3.R.id.calories_icon_view, "field 'caloriesIconView'");
    target.activeMinutesIconView = Utils.findRequiredView(source, me.digi.app3.R.id.active_minutes_icon_view, "field 'activeMinutesIconView'");
    target.stepsIconView = Utils.findRequiredView(source, me.digi.app3.R.id.steps_icon_view, "field 'stepsIconView'");
    target.distanceIconView = Utils.findRequiredView(source, me.digi.app3.R.id.distance_icon_view, "field 'distanceIconView'");
    target.floorsClimbedIconView = Utils.findRequiredView(source, me.digi.app3.R.id.floors_climbed_icon_view, "field 'floorsClimbedIconView'");
  }

  @Override
  public void unbind() {
    DaySummaryItemViewHolder target = this.target;
    // A second unbind finds no target left and throws instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so that this binding no longer holds the holder.
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.serviceIcon = null;
    target.iconsContainer = null;
    target.caloriesIconView = null;
    target.activeMinutesIconView = null;
    target.stepsIconView = null;
    target.distanceIconView = null;
    target.floorsClimbedIconView = null;
  }
}
