/*
 * Binds the dialog's person-type RecyclerView field to its layout view. unbind clears that field
 * and throws if it is called a second time.
 */
package me.digi.app.screens.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.digi.app3.R;

public class PersonTypeDialog_ViewBinding implements Unbinder {
  private PersonTypeDialog target;

  @UiThread
  public PersonTypeDialog_ViewBinding(PersonTypeDialog target, View source) {
    this.target = target;

    // This throws if the layout has no such view or it is not a RecyclerView.
    target.personTypeRecycler = Utils.findRequiredViewAsType(source, R.id.person_type_recycler_view, "field 'personTypeRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonTypeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personTypeRecycler = null;
  }
}
