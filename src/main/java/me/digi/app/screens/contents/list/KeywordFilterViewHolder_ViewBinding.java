/*
 * Binds KeywordFilterViewHolder's input field and background view, and routes the input's focus
 * changes to keywordFocusChanged until unbind removes them.
 */
package me.digi.app.screens.contents.list;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.digi.app3.R;

public class KeywordFilterViewHolder_ViewBinding implements Unbinder {
  private KeywordFilterViewHolder target;

  private View view2131362294;

  public KeywordFilterViewHolder_ViewBinding(final KeywordFilterViewHolder target, View source) {
    this.target = target;

    View view;
    // The input is looked up once and used for both the field and the focus listener, so a missing
    // id fails with a message that names both.
    view = Utils.findRequiredView(source, R.id.keyword_input, "field 'keywordInput' and method 'keywordFocusChanged'");
    target.keywordInput = Utils.castView(view, R.id.keyword_input, "field 'keywordInput'", EditText.class);
    // Kept so that unbind can detach the listener after the holder's fields are nulled.
    view2131362294 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focusedView, boolean hasFocus) {
        target.keywordFocusChanged(hasFocus);
      }
    });
    target.keywordBackground = Utils.findRequiredView(source, R.id.keyword_background, "field 'keywordBackground'");
  }

  @Override
  public void unbind() {
    KeywordFilterViewHolder target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keywordInput = null;
    target.keywordBackground = null;

    view2131362294.setOnFocusChangeListener(null);
    view2131362294 = null;
  }
}
