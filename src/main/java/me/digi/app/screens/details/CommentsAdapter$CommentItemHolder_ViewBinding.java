/*
 * Binds the author, text and date views of a comment row holder to views looked up by id in the
 * row layout, and clears those fields again on unbind.
 */
package me.digi.app.screens.details;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.digi.app3.R;

public class CommentsAdapter$CommentItemHolder_ViewBinding implements Unbinder {
  private CommentsAdapter.CommentItemHolder target;

  public CommentsAdapter$CommentItemHolder_ViewBinding(CommentsAdapter.CommentItemHolder target,
      View source) {
    this.target = target;

    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'text'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.comment_date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentsAdapter.CommentItemHolder target = this.target;
    // A second unbind fails here because the first one already set target to null; the holder
    // fields are cleared only after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.author = null;
    target.text = null;
    target.date = null;
  }
}
