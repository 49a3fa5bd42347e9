/*
 * Shows a comment written by the current user: its body, an edited label when the comment is
 * edited, and a time stamp that a tap toggles. A long press marks the body as selected and passes
 * the comment to the adapter's listener.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment.viewHolders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.CommentRealm;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment.CommentsAdapter;
import com.calriro.goodtalk_android.utilities.DateFormatHelper;

import java.util.Date;

public class SentCommentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.comments_sent_body) public SoapBoxTextView commentBody;
    @BindView(R.id.comments_sent_time_stamp) public SoapBoxTextView timeStamp;
    @BindView(R.id.comments_sent_edited) public SoapBoxTextView commentEditedLabel;

    public SentCommentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final CommentRealm comment, final CommentsAdapter.OnCommentClickedListener listener) {
        commentEditedLabel.setVisibility(comment.isEdited() ? View.VISIBLE : View.GONE);
        commentBody.setText(comment.getBody());
        // Selection and time stamp are reset because a recycled holder may still show them from an
        // earlier comment.
        commentBody.setSelected(false);
        timeStamp.setVisibility(View.GONE);
        commentBody.setOnLongClickListener(view -> {
            // An id of -1 leaves the long press unhandled, so the body is not selected and the
            // listener is not called.
            if (comment.getId() != -1) {
                commentBody.setSelected(true);
                listener.onCommentLongClicked(comment);
                return true;
            }
            return false;
        });

        commentBody.setOnClickListener(v -> {
            if (timeStamp.isShown()) {
                timeStamp.setVisibility(View.GONE);
            } else {
                if (comment.getCreatedAt() != null) {
                    Date commentDate = DateFormatHelper.getDate(comment.getCreatedAt());
                    // A null date from getDate leaves the time hidden.
                    if (commentDate != null) {
                        String dateFormatted = DateFormatHelper.getString("h:mm a", commentDate);
                        // Edited comments get a trailing space after the time.
                        timeStamp.setText(comment.isEdited() ? (dateFormatted + " ") : dateFormatted);
                        timeStamp.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
