/*
 * Callbacks the presenter uses to drive the comments screen: list setup and content,
 * single-comment add, update and delete, the options dialog and the empty-state view.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment;

import com.calriro.goodtalk_android.data.local.realm.CommentRealm;
import com.calriro.goodtalk_android.ui.base.MvpView;

import java.util.List;

public interface ItemCommentsMvpView extends MvpView {
    void setupCommentsListView();
    void setCommentsListItems(List<CommentRealm> commentRealms);
    void addComment(CommentRealm commentRealm);
    void deleteComment(int commentId);
    void onCreateCommentError(String localCreatedAt);
    void setCommentOptionsDialogContentView(int layoutId, CommentRealm commentRealm);
    void deselectCommentFromAdapter();
    void hideCommentOptionsDialog();
    void updateComment(CommentRealm commentRealm);
    /**
     * This overload replaces the optimistic row found by its local timestamp with the server's
     * comment.
     */
    void updateComment(CommentRealm commentRealm, String localCreatedAt);
    void setEmptyView(int viewId);
}
