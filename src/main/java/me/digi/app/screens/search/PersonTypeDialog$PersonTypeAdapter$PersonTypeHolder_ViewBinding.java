/*
 * Binds a person-type row holder to its layout by storing the text view in the holder's textView
 * field. Clicks on that view are routed to the holder's personTypeClicked through a debouncing
 * listener. unbind reverses both steps and may run only once.
 */
package me.digi.app.screens.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import coil.svg.R;

import me.digi.app.screens.widgets.emoji.EmojiTextView;

public class PersonTypeDialog$PersonTypeAdapter$PersonTypeHolder_ViewBinding implements Unbinder {
  private PersonTypeDialog.PersonTypeAdapter.PersonTypeHolder target;

  /**
   * Keeps the clicked view so unbind can detach its listener after the holder's own field has been
   * cleared.
   */
  private View view2131362799;

  @UiThread
  public PersonTypeDialog$PersonTypeAdapter$PersonTypeHolder_ViewBinding(
      final PersonTypeDialog.PersonTypeAdapter.PersonTypeHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the view. The description string only feeds that
    // error message.
    view = Utils.findRequiredView(source, R.id.text, "field 'textView' and method 'personTypeClicked'");
    target.textView = Utils.castView(view, R.id.text, "field 'textView'", EmojiTextView.class);
    view2131362799 = view;
    // The debouncing listener drops rapid repeat taps, so one tap reports one person type and one
    // dismiss.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.personTypeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonTypeDialog.PersonTypeAdapter.PersonTypeHolder target = this.target;
    // A second unbind call throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    view2131362799.setOnClickListener(null);
    view2131362799 = null;
  }
}
