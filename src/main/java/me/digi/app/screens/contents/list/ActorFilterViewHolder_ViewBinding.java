/*
 * Connects ActorFilterViewHolder to its inflated layout. The constructor finds each required view
 * in source and stores it in the holder's fields. It sends focus changes on the keyword input to
 * keywordFocusChanged and clicks on the role view to personKeywordTypeClicked. unbind reverses all
 * of this by clearing the fields and both listeners, and it may run only once.
 */
package me.digi.app.screens.contents.list;

import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.digi.app.screens.widgets.emoji.EmojiTextView;
import me.digi.app3.R;

public class ActorFilterViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees the null and throws.
   */
  private ActorFilterViewHolder target;

  /**
   * Kept so unbind can take the focus listener off the keyword input.
   */
  private View view2131362470;

  /**
   * Kept so unbind can take the click listener off the role view.
   */
  private View view2131362471;

  public ActorFilterViewHolder_ViewBinding(final ActorFilterViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, with a message naming the field
    // and the method that need it.
    view = Utils.findRequiredView(source, R.id.person_keyword_input, "field 'nameView' and method 'keywordFocusChanged'");
    target.nameView = Utils.castView(view, R.id.person_keyword_input, "field 'nameView'", AutoCompleteTextView.class);
    view2131362470 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.keywordFocusChanged(p1);
      }
    });
    target.actorKeywordBackground = Utils.findRequiredView(source, R.id.person_keyword_background, "field 'actorKeywordBackground'");
    view = Utils.findRequiredView(source, R.id.person_keyword_type, "field 'roleView' and method 'personKeywordTypeClicked'");
    target.roleView = Utils.castView(view, R.id.person_keyword_type, "field 'roleView'", EmojiTextView.class);
    view2131362471 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the current one is handled, so a
    // fast double tap opens a single role dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.personKeywordTypeClicked();
      }
    });
    target.actorKeywordTypeBackground = Utils.findRequiredView(source, R.id.person_keyword_type_background, "field 'actorKeywordTypeBackground'");
    target.actorKeywordTypeViewGroup = Utils.findRequiredView(source, R.id.person_keyword_type_view_group, "field 'actorKeywordTypeViewGroup'");
  }

  @Override
  public void unbind() {
    ActorFilterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.actorKeywordBackground = null;
    target.roleView = null;
    target.actorKeywordTypeBackground = null;
    target.actorKeywordTypeViewGroup = null;

    // Listeners are taken off the views themselves, so the views no longer call back into the
    // released holder.
    view2131362470.setOnFocusChangeListener(null);
    view2131362470 = null;
    view2131362471.setOnClickListener(null);
    view2131362471 = null;
  }
}
