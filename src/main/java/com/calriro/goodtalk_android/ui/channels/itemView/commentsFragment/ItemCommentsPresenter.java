/*
 * Drives the comments screen for one item. It loads pages of comments from the repository on the
 * io scheduler and delivers them on the ui scheduler, adds comments optimistically, edits and
 * deletes the selected comment, and applies realtime events. Paging state lives in
 * CommentRepository's static per-item maps keyed by item id, so onCreateView,
 * getLastPageOfComments and onDestroy reset entries there. After a load completes it registers the
 * current user as a participant unless the first comment of the last delivered list already lists
 * them. Every subscription goes into one CompositeDisposable, which onDestroy clears before
 * deleting the item's cached comments from Realm.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.comment.CommentRepository;
import com.calriro.goodtalk_android.data.entity.participant.ParticipantRepository;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.realm.CommentRealm;
import com.calriro.goodtalk_android.data.local.realm.ParticipantRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.subscribers.DisposableSubscriber;
import io.realm.Realm;

import java.util.List;

public class ItemCommentsPresenter extends BasePresenter<ItemCommentsMvpView> {

    private static final String TAG = "ItemCommentsPresenter";

    /**
     * First comment of the most recently delivered list; onComplete passes it to postParticipant,
     * and it stays null when every emitted list was empty.
     */
    private CommentRealm mLastComment;
    /**
     * Comment picked by the last long click; the menu, edit and delete steps all act on it.
     */
    private CommentRealm mSelectedComment;

    private CommentRepository mRepository;
    private ParticipantRepository mParticipantRepository;

    private CompositeDisposable disposables;
    private SchedulerProvider schedulerProvider;
    private AuthenticatedUserManager authenticatedUserManager;

    /**
     * Set when a load starts and cleared on error or completion; the pagination listener reads it
     * through isLoading.
     */
    private boolean mIsLoading;
    private int mItemId;

    private ItemCommentsFragment.ItemCommentsFragmentListener mListener;

    public ItemCommentsPresenter(ItemCommentsMvpView view, DataManager dataManager, int itemId,
                                 SchedulerProvider schedulerProvider, AuthenticatedUserManager authenticatedUserManager,
                                 ItemCommentsFragment.ItemCommentsFragmentListener listener) {
        attachView(view);
        mRepository = CommentRepository.getInstance(dataManager);
        mParticipantRepository = ParticipantRepository.getInstance(dataManager);
        disposables = new CompositeDisposable();
        this.schedulerProvider = schedulerProvider;
        this.authenticatedUserManager = authenticatedUserManager;
        this.mItemId = itemId;
        this.mListener = listener;
    }

    public void onCreateView() {
        // init the comments recyclerview
        getMvpView(ItemCommentsMvpView::setupCommentsListView);

        getMvpView(view -> view.setEmptyView(R.id.item_comments_skeleton_view));

        // Removing the hasNext entry makes the check in getItemComments fall back to true, so the
        // first load always runs even if an earlier screen for this item reached the end.
        CommentRepository.mHasNextMap.delete(mItemId);

        // get the comments
        getItemComments(true);
    }

    /**
     * Retrieves the last page of comments for the given item
     */
    public void getLastPageOfComments() {
        // delete the nextCursor and hasNext values
        CommentRepository.mHasNextMap.delete(mItemId);
        // The next and previous cursors are taken out of the shared maps while the request is
        // built and put back afterwards, so the stored paging position for this item survives the
        // last-page fetch.
        String nextCursor = CommentRepository.mNextCursorMap.get(mItemId);
        String prevCursor = CommentRepository.mPrevCursorMap.get(mItemId);
        CommentRepository.mNextCursorMap.delete(mItemId);
        CommentRepository.mPrevCursorMap.delete(mItemId);

        // get the comments
        getItemComments(false);

        CommentRepository.mNextCursorMap.put(mItemId, nextCursor);
        CommentRepository.mPrevCursorMap.put(mItemId, prevCursor);
    }

    /**
     * If {@param forward} is true, then we make a call for the first page of comments, but if
     * it is false, we make a call for the last page of comments.
     *
     * @param forward
     */
    public void getItemComments(boolean forward) {
        // No request is made when the stored hasNext for this item is false; a missing entry
        // counts as true.
        if (CommentRepository.mHasNextMap.get(mItemId, true)) {
            mIsLoading = true;
            // The repository returns a Flowable of lists, and each emission is passed whole to
            // setCommentsList.
            disposables.add(mRepository.getItemComments(mItemId, forward)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribeWith(new DisposableSubscriber<List<CommentRealm>>() {
                        @Override
                        public void onNext(List<CommentRealm> comments) {
                            Log.d(TAG, "Comments received for item " + mItemId);

                            getMvpView(view -> view.setCommentsListItems(comments));

                            // An empty emission leaves the previous mLastComment in place.
                            if (!comments.isEmpty())
                                mLastComment = comments.get(0);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError: ", e);
                            mListener.showErrorSnackbar(R.string.failed_to_retrieve_comments_try_again);
                            mIsLoading = false;
                        }

                        @Override
                        public void onComplete() {
                            mIsLoading = false;
                            // Only completion posts the participant and swaps the skeleton for the
                            // empty-list view; after an error the skeleton remains.
                            postParticipant(mLastComment);
                            getMvpView(view -> view.setEmptyView(R.id.item_comments_empty_list_view));
                        }
                    }));
        }
    }

    /**
     * Registers the current user as a participant of the item unless lastComment already lists
     * them; with no comment it always posts, sending a null comment id.
     */
    private void postParticipant(CommentRealm lastComment) {
        boolean shouldCreateParticipant = true;
        // Participant ids are the item id, a dash and the user id, e.g. item 42 and user 7 give
        // "42-7".
        String newParticipantId = mItemId + "-" + authenticatedUserManager.getCurrentUser().getId();
        if (lastComment != null) {
            // go through existing participants and check if we have participated already
            for (ParticipantRealm participantRealm : lastComment.getParticipants()) {
                if (participantRealm.getId().equals(newParticipantId)) {
                    shouldCreateParticipant = false;
                    break;
                }
            }
        }
        if (shouldCreateParticipant) {
            // The result is only logged; the view does not change on success or failure.
            disposables.add(mParticipantRepository.createParticipant(mItemId, lastComment == null ? null : Integer.valueOf(lastComment.getId()))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribeWith(new DisposableSingleObserver<ParticipantRealm>() {
                        @Override
                        public void onSuccess(ParticipantRealm participant) {
                            Log.d(TAG, "onNext: Participant created for item " + participant.getItem());
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError: ", e);
                        }
                    })
            );
        }
    }

    /**
     * Builds a local comment and shows it before the server answers; its createdAt, the current
     * epoch milliseconds as a string, is the key later used to replace or remove that row.
     */
    public void onAddCommentClicked(String body) {
        CommentRealm commentRealm = new CommentRealm();
        commentRealm.setBody(body);
        commentRealm.setAuthor(authenticatedUserManager.getCurrentUser());
        commentRealm.setCommentType("comment");
        String now = String.valueOf(System.currentTimeMillis());
        commentRealm.setCreatedAt(now);
        commentRealm.setUpdatedAt(now);
        getMvpView(view -> view.addComment(commentRealm));
        createComment(body, commentRealm.getCreatedAt());
    }

    public void createComment(String body, String localCreatedAt) {
        // Sending stays disabled until this request either succeeds or fails, and both callbacks
        // enable it again.
        mListener.disableSendCommentsButton();
        disposables.add(mRepository.createComment(mItemId, body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<CommentRealm>() {
                    @Override
                    public void onSuccess(CommentRealm commentRealm) {
                        Log.d(TAG, "Comment created with id " + commentRealm.getId());
                        // Replaces the optimistic row, found by localCreatedAt, with the comment
                        // the server returned.
                        getMvpView(view-> view.updateComment(commentRealm, localCreatedAt));
                        mListener.enableSendCommentsButton();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        // if there is any error we should remove it from the list
                        mListener.hideKeyboard();
                        mListener.showErrorSnackbar(R.string.failed_to_add_comment_try_again);
                        getMvpView(view -> view.onCreateCommentError(localCreatedAt));
                        mListener.enableSendCommentsButton();
                    }
                }));
    }

    public void updateCommentFromPusher(int commentId) {
        getCommentById(commentId, false);
    }

    public void addCommentFromPusher(int commentId) {
        getCommentById(commentId, true);
    }

    /**
     * Removes the comment from the Realm cache and from the adapter without a network call.
     */
    public void deleteCommentFromPusher(int commentId) {
        mRepository.deleteCommentFromRealm(commentId);
        getMvpView(view -> view.deleteComment(commentId));
    }

    /**
     * Shared by the add and update realtime paths: fetches the comment, ignores it when it is null
     * or belongs to another item, posts a participant against it, then updates or adds it in the
     * list.
     */
    private void getCommentById(int commentId, boolean addComment) {
        disposables.add(mRepository.getCommentById(commentId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableObserver<CommentRealm>() {
                    @Override
                    public void onNext(CommentRealm commentRealm) {
                        if (commentRealm != null && commentRealm.getItem().getId() == mItemId) {
                            postParticipant(commentRealm);
                            if (!addComment)
                                getMvpView(view -> view.updateComment(commentRealm));
                            else
                                getMvpView(view -> view.addComment(commentRealm));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                    }

                    @Override
                    public void onComplete() { }
                })
        );
    }

    /**
     * Remembers the comment so later dialog steps act on it, then opens the menu layout.
     */
    public void onCommentLongClicked(CommentRealm commentRealm) {
        mSelectedComment = commentRealm;
        getMvpView(view -> view.setCommentOptionsDialogContentView(R.layout.layout_comment_options_menu, commentRealm));
    }

    /**
     * Moves the dialog from the menu to the edit or delete-confirm layout; any other id is
     * ignored.
     */
    public void onCommentOptionsClicked(int viewId) {
        switch (viewId) {
            case R.id.comment_options_edit_comment:
                getMvpView(view -> view.setCommentOptionsDialogContentView(R.layout.layout_comment_options_edit_input, mSelectedComment));
                break;
            case R.id.comment_options_delete_comment:
                getMvpView(view -> view.setCommentOptionsDialogContentView(R.layout.layout_comment_options_delete_confirm, mSelectedComment));
                break;
        }
    }

    public void onCommentOptionsDialogDismissed() {
        getMvpView(view -> {
            view.deselectCommentFromAdapter();
        });
    }

    @Override
    public void onDestroy() {
        // Disposes every pending request, so no callback reaches the view after this point.
        disposables.clear();
        // Only the hasNext and next-cursor entries for this item are removed from the shared
        // static maps.
        CommentRepository.mHasNextMap.delete(mItemId);
        CommentRepository.mNextCursorMap.delete(mItemId);

        // A Realm instance is opened just for the cleanup and closed in finally even if the delete
        // throws.
        Realm realm = Realm.getDefaultInstance();
        try {
            mRepository.deleteAllCommentsInAnItemFromRealm(mItemId, realm);
        } finally {
            realm.close();
        }
        // Both repository singletons are released after their last use here.
        CommentRepository.destroyInstance();
        ParticipantRepository.destroyInstance();
        super.onDestroy();
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * With no stored entry the default true makes this false, so an item without a hasNext value
     * is never treated as finished.
     */
    public boolean isLastPage() {
        return !CommentRepository.mHasNextMap.get(mItemId, true);
    }

    /**
     * The dialog closes in every case; an update is only sent when the trimmed body is non-empty
     * and differs from the stored body.
     */
    public void onUpdateCommentBody(String body) {
        getMvpView(ItemCommentsMvpView::hideCommentOptionsDialog);
        if (!body.isEmpty() && !body.equals(mSelectedComment.getBody())) {
            // update the comment
            updateComment(mSelectedComment, body);
        }
    }

    private void updateComment(CommentRealm commentRealm, String body) {
        disposables.add(mRepository.updateComment(commentRealm.getId(), body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableObserver<CommentRealm>() {
                    @Override
                    public void onNext(CommentRealm updatedCommentRealm) {
                        Log.d(TAG, "onNext: Comment successfully updated with id " + commentRealm.getId());
                        getMvpView(view -> view.updateComment(updatedCommentRealm));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        // On failure the row is redrawn from the original comment, so it shows the
                        // unedited body again.
                        getMvpView(view -> view.updateComment(commentRealm));
                        mListener.hideKeyboard();
                        mListener.showErrorSnackbar(R.string.failed_to_update_comment_try_again);
                    }

                    @Override
                    public void onComplete() {
                    }
                })
        );
    }

    /**
     * Closes the dialog and deletes the remembered comment on the server; the row leaves the list
     * only when the server confirms.
     */
    public void onDeleteSelectedComment() {
        getMvpView(ItemCommentsMvpView::hideCommentOptionsDialog);
        // delete the comment
        deleteComment(mSelectedComment.getId());
    }

    public void onDeleteSelectedCommentCanceled() {
        getMvpView(ItemCommentsMvpView::hideCommentOptionsDialog);
    }

    private void deleteComment(int commentId) {
        disposables.add(mRepository.deleteComment(commentId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onNext: Comment successfully deleted with id " + commentId);
                        getMvpView(view -> view.deleteComment(commentId));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        mListener.showErrorSnackbar(R.string.unable_to_delete_comment);
                    }
                }));
    }
}
