/*
 * Wraps one comment as a list entry whose getType reports TYPE_PARTICIPANT, so it can sit among
 * other typed entries of one list.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment;

import com.calriro.goodtalk_android.data.local.realm.CommentRealm;

public class ParticipantsListObject extends ItemCommentsListObject {
    private CommentRealm mComment;

    public CommentRealm getComment() {
        return mComment;
    }

    public void setComment(CommentRealm comment) {
        mComment = comment;
    }

    @Override
    public int getType() {
        return TYPE_PARTICIPANT;
    }
}
