/*
 * Shows the body of a comment in a single text view, with no author, time or click handling; the
 * view is found when the holder is built.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment.viewHolders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.CommentRealm;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class SystemCommentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.comments_system_body) public SoapBoxTextView commentBody;

    public SystemCommentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(CommentRealm comment) {
        // Only the body text is set, so nothing else carries over between binds.
        commentBody.setText(comment.getBody());
    }
}
