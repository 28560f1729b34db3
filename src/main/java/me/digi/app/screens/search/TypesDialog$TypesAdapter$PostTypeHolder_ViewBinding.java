/*
 * Binds a type row's text view to its holder and routes debounced clicks on it to typeClicked.
 * unbind clears both the field and the listener, and throws IllegalStateException if called a
 * second time.
 */
package me.digi.app.screens.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import coil.svg.R;

public class TypesDialog$TypesAdapter$PostTypeHolder_ViewBinding implements Unbinder {
  private TypesDialog.TypesAdapter.PostTypeHolder target;

  private View view2131362799;

  public TypesDialog$TypesAdapter$PostTypeHolder_ViewBinding(
      final TypesDialog.TypesAdapter.PostTypeHolder target, View source) {
    this.target = target;

    View view;
    // One view serves as both the label field and the click target, so it is kept here to drop its
    // listener on unbind.
    view = Utils.findRequiredView(source, R.id.text, "field 'textView' and method 'typeClicked'");
    target.textView = Utils.castView(view, R.id.text, "field 'textView'", TextView.class);
    view2131362799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TypesDialog.TypesAdapter.PostTypeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    view2131362799.setOnClickListener(null);
    view2131362799 = null;
  }
}
