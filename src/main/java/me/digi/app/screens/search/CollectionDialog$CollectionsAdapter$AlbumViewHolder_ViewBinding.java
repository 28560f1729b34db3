/*
 * Binds the text view of a collection list row and makes a tap on it call albumClicked on the
 * holder. The constructor fails if the view with that id is missing or is not a TextView. unbind
 * clears the field and removes the click listener, and a second call throws because the target has
 * already been set to null.
 */
package me.digi.app.screens.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import coil.svg.R;

public class CollectionDialog$CollectionsAdapter$AlbumViewHolder_ViewBinding implements Unbinder {
  private CollectionDialog.CollectionsAdapter.AlbumViewHolder target;

  private View view7f0a03ef;

  public CollectionDialog$CollectionsAdapter$AlbumViewHolder_ViewBinding(
      final CollectionDialog.CollectionsAdapter.AlbumViewHolder target, View source) {
    this.target = target;

    View view;
    // The same view serves as both the bound field and the click target, so one lookup supplies
    // both.
    view = Utils.findRequiredView(source, R.id.text, "field 'textView' and method 'albumClicked'");
    target.textView = Utils.castView(view, R.id.text, "field 'textView'", TextView.class);
    view7f0a03ef = view;
    // The debouncing listener drops a click that follows another one closely, so one quick double
    // tap does not report the collection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.albumClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CollectionDialog.CollectionsAdapter.AlbumViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    view7f0a03ef.setOnClickListener(null);
    view7f0a03ef = null;
  }
}
