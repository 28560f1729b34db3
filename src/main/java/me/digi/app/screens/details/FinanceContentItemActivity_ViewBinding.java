/*
 * Connects each annotated view field of FinanceContentItemActivity to its view and wires the two
 * total buttons to the activity's click methods, then undoes all of this in unbind. The
 * constructor lets the superclass bind its own fields on the same source view before looking up
 * these ids. unbind clears this class's references and listeners before handing off to the
 * superclass, and a second call throws because target is already null.
 */
package me.digi.app.screens.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.digi.app3.R;

public class FinanceContentItemActivity_ViewBinding extends ContentItemDraggableActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private FinanceContentItemActivity target;

  /**
   * The all-transactions button, kept so that unbind can remove its click listener.
   */
  private View view2131361910;

  /**
   * The monthly-transactions button, kept for the same reason.
   */
  private View view2131362369;

  @UiThread
  public FinanceContentItemActivity_ViewBinding(FinanceContentItemActivity target) {
    // Searches the window's whole decor view, so every id must exist somewhere in the activity's
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinanceContentItemActivity_ViewBinding(final FinanceContentItemActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing, and the quoted text names the field in
    // that error.
    target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
    target.headerIcon = Utils.findRequiredViewAsType(source, R.id.header_icon, "field 'headerIcon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.categoryInLineIcon = Utils.findRequiredViewAsType(source, R.id.category_in_line_icon, "field 'categoryInLineIcon'", ImageView.class);
    target.headline = Utils.findRequiredViewAsType(source, R.id.headline, "field 'headline'", TextView.class);
    target.headlineLabel = Utils.findRequiredViewAsType(source, R.id.headline_label, "field 'headlineLabel'", TextView.class);
    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'buttonContainer'", ViewGroup.class);
    target.buttonLabelsContainer = Utils.findRequiredViewAsType(source, R.id.button_labels_container, "field 'buttonLabelsContainer'", ViewGroup.class);
    // One lookup serves as both the field and the click target; the description names the field
    // and the method for the missing-view error.
    view = Utils.findRequiredView(source, R.id.monthly_transactions_button, "field 'spentThisMonthButton' and method 'monthlyTransactionsClicked'");
    target.spentThisMonthButton = Utils.castView(view, R.id.monthly_transactions_button, "field 'spentThisMonthButton'", TextView.class);
    view2131362369 = view;
    // The debouncing listener suppresses rapid repeat clicks before they reach
    // monthlyTransactionsClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthlyTransactionsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.all_transactions_button, "field 'spentAllTimeButton' and method 'allTransactionsClicked'");
    target.spentAllTimeButton = Utils.castView(view, R.id.all_transactions_button, "field 'spentAllTimeButton'", TextView.class);
    view2131361910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allTransactionsClicked();
      }
    });
    target.spentThisMonthLabel = Utils.findRequiredViewAsType(source, R.id.monthly_transactions_label, "field 'spentThisMonthLabel'", TextView.class);
    target.spentAllTimeLabel = Utils.findRequiredViewAsType(source, R.id.all_transactions_label, "field 'spentAllTimeLabel'", TextView.class);
    target.serviceIcon = Utils.findRequiredViewAsType(source, R.id.service_icon, "field 'serviceIcon'", ImageView.class);
    target.footerText = Utils.findRequiredViewAsType(source, R.id.footerText, "field 'footerText'", TextView.class);
    target.snackbarPosition = Utils.findRequiredView(source, R.id.snackbar_position, "field 'snackbarPosition'");
  }

  @Override
  public void unbind() {
    FinanceContentItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.headerIcon = null;
    target.title = null;
    target.subtitle = null;
    target.category = null;
    target.categoryInLineIcon = null;
    target.headline = null;
    target.headlineLabel = null;
    target.buttonContainer = null;
    target.buttonLabelsContainer = null;
    target.spentThisMonthButton = null;
    target.spentAllTimeButton = null;
    target.spentThisMonthLabel = null;
    target.spentAllTimeLabel = null;
    target.serviceIcon = null;
    target.footerText = null;
    target.snackbarPosition = null;

    // Removing the listeners stops the buttons from reaching the activity through the anonymous
    // listeners.
    view2131362369.setOnClickListener(null);
    view2131362369 = null;
    view2131361910.setOnClickListener(null);
    view2131361910 = null;

    // The superclass clears its own fields last.
    super.unbind();
  }
}
