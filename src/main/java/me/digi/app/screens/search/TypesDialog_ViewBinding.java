/*
 * Binds the dialog's required recycler view into typesRecyclerView on creation and nulls it on
 * unbind. A second unbind throws IllegalStateException, because the first one clears the target
 * reference.
 */
package me.digi.app.screens.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.digi.app3.R;

public class TypesDialog_ViewBinding implements Unbinder {
  private TypesDialog target;

  public TypesDialog_ViewBinding(TypesDialog target, View source) {
    this.target = target;

    target.typesRecyclerView = Utils.findRequiredViewAsType(source, R.id.types_recycler_view, "field 'typesRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TypesDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typesRecyclerView = null;
  }
}
