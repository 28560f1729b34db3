/*
 * Feeds a RecyclerView with a list of comments. Each row gets a sent or a received layout,
 * depending on whether the comment's actor is the owner of the content item's account. A row shows
 * the comment text and its author label, but hides the author when the previous comment has the
 * same actor id. It shows a date header only when the day differs from the previous comment's day.
 * The list starts empty and is replaced whole through updateData, which refreshes every row.
 */
package me.digi.app.screens.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hirondelle.date4j.DateTime;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import me.digi.app.BaseApplication;
import me.digi.app.compat.ConfigurationCompat;
import me.digi.app.database.DatabaseHelper;
import me.digi.app.database.entity.Actor;
import me.digi.app.database.entity.Comment;
import me.digi.app.database.entity.ContentItem;
import me.digi.app.util.SocialUtils;
import me.digi.app3.R;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentItemHolder> {

    private final DatabaseHelper databaseHelper;
    private List<Comment> comments;
    private final ContentItem contentItem;

    public CommentsAdapter(ContentItem contentItem) {
        this.contentItem = contentItem;
        // Starting with an empty list keeps getItemCount at zero until updateData supplies data.
        comments = Collections.emptyList();
        databaseHelper = BaseApplication.getInstance().getDatabaseHelper();
    }

    /**
     * The given list is kept as the same reference, so later changes to it show up on the next
     * refresh; a null list would make getItemCount throw.
     */
    public void updateData(List<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public CommentItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutResId;
        // View type 0 means the account owner wrote the comment and 1 means anyone else, as
        // returned by getItemViewType; any other value falls back to the empty view layout.
        switch (viewType) {
            case 0:
                layoutResId = R.layout.comment_item_sent;
                break;
            case 1:
                layoutResId = R.layout.comment_item_received;
                break;
            default:
                layoutResId = R.layout.empty_view;
        }
        return new CommentItemHolder(inflater, parent, layoutResId);
    }

    @Override
    public void onBindViewHolder(CommentItemHolder holder, int position) {
        Comment comment = comments.get(position);
        holder.itemView.setTag(comment);
        holder.text.setText(comment.getText());

        // A detached actor yields a blank author label instead of a null.
        final Actor author = comment.getActorOrNullIfDetached();
        holder.author.setText((author == null)? "" : author.label());

        // Consecutive comments by the same actor only show the author once
        if (position > 0) {
            // Visibility is set in every branch because holders are recycled and may still carry
            // GONE from an earlier row.
            if (comments.get(position - 1).getActorId().equals(comments.get(position).getActorId())) {
                holder.author.setVisibility(View.GONE);
            } else {
                holder.author.setVisibility(View.VISIBLE);
            }
        } else {
            holder.author.setVisibility(View.VISIBLE);
        }

        // Both dates are taken in the device's default time zone, so day changes follow local
        // midnight; for rows on days A, A, B the date shows at rows 0 and 2 and is hidden at row
        // 1.
        DateTime commentDate = DateTime.forInstant(comment.getCreatedDate(), TimeZone.getDefault());
        // The position <= 0 test short-circuits, so the first row never reads index -1 and always
        // shows its date.
        boolean displayDayChange = position <= 0 || !commentDate.isSameDayAs(DateTime.forInstant(comments.get(position - 1).getCreatedDate(), TimeZone.getDefault()));

        if (displayDayChange) {
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(commentDate.format("D MMM YYYY", ConfigurationCompat.locale(holder.date.getContext())));
        } else {
            holder.date.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Comment comment = comments.get(position);
        // Ownership is checked against the content item's account, so the same actor can land on
        // different sides for different content items.
        boolean isFromAccountOwner = SocialUtils.actorIsAccountOwner(databaseHelper, comment.getActorId(), contentItem.getAccountId());
        return isFromAccountOwner ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, so they are set before any
     * onBindViewHolder call.
     */
    static class CommentItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.author)
        TextView author;
        @BindView(R.id.comment_text)
        TextView text;
        @BindView(R.id.comment_date)
        TextView date;

        CommentItemHolder(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
            super(inflater.inflate(layoutResId, parent, false));
            ButterKnife.bind(this, itemView);
        }
    }
}
