/*
 * Row model for one comment: it holds the comment and reports the comment view type, which
 * CommentsAdapter then refines by author and comment kind.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment;

import com.calriro.goodtalk_android.data.local.realm.CommentRealm;

public class CommentListObject extends ItemCommentsListObject {

    private CommentRealm mComment;

    public CommentRealm getComment() {
        return mComment;
    }

    public void setComment(CommentRealm comment) {
        mComment = comment;
    }

    @Override
    public int getType() {
        return TYPE_COMMENT;
    }
}
