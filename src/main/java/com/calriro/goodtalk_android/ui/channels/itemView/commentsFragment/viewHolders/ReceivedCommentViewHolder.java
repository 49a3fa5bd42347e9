/*
 * Shows a comment written by someone else, with its author's name and avatar, and lets a tap on
 * the body toggle a time stamp. bind resets every view it changes, since a recycled holder may
 * still show an earlier comment's state, then applies a compact look for the same-author view
 * type: no name line, or only an edited mark, and an avatar that is invisible but keeps its space.
 * The click handler undoes or restores this compact look each time it shows or hides the time.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment.viewHolders;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.CommentRealm;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;
import com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment.CommentsAdapter;
import com.calriro.goodtalk_android.utilities.DateFormatHelper;

public class ReceivedCommentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.comments_received_body) public SoapBoxTextView commentBody;
    @BindView(R.id.comments_received_author_name) public SoapBoxTextView authorName;
    @BindView(R.id.comments_received_time_stamp) public SoapBoxTextView timeStamp;
    @BindView(R.id.comments_received_author_avatar) public ImageView authorAvatar;

    public ReceivedCommentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final CommentRealm comment, final CommentsAdapter.OnCommentClickedListener listener) {
        timeStamp.setVisibility(View.GONE);
        authorName.setVisibility(View.VISIBLE);
        authorAvatar.setVisibility(View.VISIBLE);
        if (comment.isEdited()) {
            String editedLabel = itemView.getContext().getString(R.string.comment_edited_label);
            // comment_edited_label is used as a format pattern, with the author's name as its
            // argument.
            String nameLabel = String.format(editedLabel, comment.getAuthor().getName());
            authorName.setText(nameLabel);
        } else {
            authorName.setText(comment.getAuthor().getName());
        }
        commentBody.setText(comment.getBody());

        // getItemViewType gives the type this holder was created for, so the compact look applies
        // only to holders of VIEW_TYPE_COMMENT_RECEIVED_SAME_AUTHOR.
        if (getItemViewType() == CommentsAdapter.VIEW_TYPE_COMMENT_RECEIVED_SAME_AUTHOR ) {
            if (comment.isEdited()) {
                authorName.setText(R.string.edited);
            } else {
                authorName.setVisibility(View.GONE);
                // Converts 4 dp to pixels for the current screen density before padding the top.
                int px = ChannelSettingsHelper.dpToPixel(itemView.getContext(), 4);
                itemView.setPadding(0,px, 0, 0);
            }
            authorAvatar.setVisibility(View.INVISIBLE);
        }
        ChannelSettingsHelper.loadAvatarImage(itemView.getContext(), comment.getAuthor().getAvatar(), authorAvatar);

        commentBody.setOnClickListener(v -> {
            // isShown is true only while the time stamp and all its ancestors are visible, so it
            // serves as the toggle state.
            if (timeStamp.isShown()) {
                timeStamp.setVisibility(View.GONE);
                if (getItemViewType() == CommentsAdapter.VIEW_TYPE_COMMENT_RECEIVED_SAME_AUTHOR ) {
                    if (comment.isEdited()) {
                        authorName.setText(R.string.edited);
                    } else {
                        authorName.setVisibility(View.GONE);
                    }
                    authorAvatar.setVisibility(View.INVISIBLE);
                }
            } else {
                // Without a creation time the tap does nothing and the compact look stays.
                if (comment.getCreatedAt() != null) {
                    if (comment.isEdited()) {
                        String editedLabel = itemView.getContext().getString(R.string.comment_edited_label);
                        String nameLabel = String.format(editedLabel, comment.getAuthor().getName());
                        authorName.setText(nameLabel);
                    }
                    // The h:mm a pattern gives a 12-hour time such as 3:07 PM; the leading " - "
                    // separates it from the name.
                    String dateFormatted = DateFormatHelper.getString("h:mm a", DateFormatHelper.getDate(comment.getCreatedAt()));
                    timeStamp.setText(" - " + dateFormatted);
                    timeStamp.setVisibility(View.VISIBLE);
                    authorName.setVisibility(View.VISIBLE);
                    authorAvatar.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
