/*
 * A list footer row that shows a message line with a spinner beside it. The text comes from a
 * resource id at construction and can later be replaced with a plain string.
 */
package me.digi.app.screens.contents.list;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.digi.app3.R;

public final class MessageViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.content_grid_bottom_message)
  TextView messageView;
  @BindView(R.id.content_grid_bottom_message_spinner)
  ProgressBar spinner;

  public MessageViewHolder(final LayoutInflater layoutInflater, final ViewGroup parent, int messageResId) {
    super(layoutInflater.inflate(R.layout.content_grid_bottom_message_view, parent, false));

    ButterKnife.bind(this, itemView);
    messageView.setText(messageResId);
    // SRC_IN keeps the spinner's shape and alpha but paints it dark grey.
    spinner.getIndeterminateDrawable().setColorFilter(
            ContextCompat.getColor(parent.getContext(), R.color.darkGrey),
            PorterDuff.Mode.SRC_IN);
  }

  public void updateMessage(String text) {
    messageView.setText(text);
  }

  public void hide() {
    // INVISIBLE rather than GONE, so the row keeps its height and the list does not shift when the
    // row is shown again.
    messageView.setVisibility(View.INVISIBLE);
    spinner.setVisibility(View.INVISIBLE);
  }

  public void show() {
    messageView.setVisibility(View.VISIBLE);
    spinner.setVisibility(View.VISIBLE);
  }
}
