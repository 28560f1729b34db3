/*
 * Links DatePeriodFilterViewHolder to its layout. It finds the period button and its background in
 * source and sends clicks on the button to datePeriodsClicked through a debouncing listener.
 * unbind undoes all of it and throws if the bindings were already cleared.
 */
package me.digi.app.screens.contents.list;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.digi.app3.R;

public class DatePeriodFilterViewHolder_ViewBinding implements Unbinder {
  private DatePeriodFilterViewHolder target;

  /**
   * Kept so unbind can take the click listener off the period button.
   */
  private View view2131362083;

  public DatePeriodFilterViewHolder_ViewBinding(final DatePeriodFilterViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Throws if the period button id is missing from source, before any field or listener is set.
    view = Utils.findRequiredView(source, R.id.date_periods, "field 'datePeriods' and method 'datePeriodsClicked'");
    target.datePeriods = Utils.castView(view, R.id.date_periods, "field 'datePeriods'", Button.class);
    view2131362083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.datePeriodsClicked();
      }
    });
    target.datePeriodsBackground = Utils.findRequiredView(source, R.id.date_periods_background, "field 'datePeriodsBackground'");
  }

  @Override
  public void unbind() {
    DatePeriodFilterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.datePeriods = null;
    target.datePeriodsBackground = null;

    // Clearing the listener stops the button from calling into the released holder.
    view2131362083.setOnClickListener(null);
    view2131362083 = null;
  }
}
