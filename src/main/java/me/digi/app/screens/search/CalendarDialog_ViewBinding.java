/*
 * Connects CalendarDialog's view fields and click handling to an inflated layout. The constructor
 * looks up the four RecyclerViews and the finish button by id, and fails if any of them is missing
 * or has the wrong type. It then puts click listeners on the finish button and on the close
 * background, both of which call dismiss on the dialog. unbind reverses all of this once, clearing
 * the fields and listeners, and throws if it is called again.
 */
package me.digi.app.screens.search;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.digi.app3.R;

public class CalendarDialog_ViewBinding implements Unbinder {
  private CalendarDialog target;

  /**
   * These fields keep the two clickable views so unbind can remove their listeners after the
   * dialog's own fields are cleared.
   */
  private View view7f0a02b7;

  private View view7f0a02b6;

  public CalendarDialog_ViewBinding(final CalendarDialog target, View source) {
    this.target = target;

    target.yearsView = Utils.findRequiredViewAsType(source, R.id.years_list, "field 'yearsView'", RecyclerView.class);
    target.monthsView = Utils.findRequiredViewAsType(source, R.id.months_list, "field 'monthsView'", RecyclerView.class);
    target.daysView = Utils.findRequiredViewAsType(source, R.id.days_list, "field 'daysView'", RecyclerView.class);
    target.rangeView = Utils.findRequiredViewAsType(source, R.id.range_list, "field 'rangeView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.post_date_dialog_finished_action, "field 'finishAction' and method 'dismiss'");
    target.finishAction = Utils.castView(view, R.id.post_date_dialog_finished_action, "field 'finishAction'", ImageButton.class);
    view7f0a02b7 = view;
    // DebouncingOnClickListener ignores a click that comes right after another one, so a quick
    // second tap does not call dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
    // The background has no field on the dialog. It is looked up only to attach the dismiss click.
    view = Utils.findRequiredView(source, R.id.post_date_dialog_close_background, "method 'dismiss'");
    view7f0a02b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    CalendarDialog target = this.target;
    // A null target means the bindings are already released, so a second unbind fails instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yearsView = null;
    target.monthsView = null;
    target.daysView = null;
    target.rangeView = null;
    target.finishAction = null;

    view7f0a02b7.setOnClickListener(null);
    view7f0a02b7 = null;
    view7f0a02b6.setOnClickListener(null);
    view7f0a02b6 = null;
  }
}
