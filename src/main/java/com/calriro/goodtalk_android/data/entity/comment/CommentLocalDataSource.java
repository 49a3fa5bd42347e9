/*
 * Stores and reads comments in the default Realm database through one shared instance. Methods
 * without a Realm argument open the default instance, delegate to their Realm-taking twin, and
 * close it in finally. Every value handed back is detached with copyFromRealm, so it stays usable
 * after that close. Write methods wrap their work in one transaction on the given instance, except
 * saveNestedComment, which expects the caller to have one open.
 */
package com.calriro.goodtalk_android.data.entity.comment;

import android.util.Log;

import com.calriro.goodtalk_android.data.local.realm.CommentRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Comment;
import com.calriro.goodtalk_android.utilities.DateFormatHelper;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.List;

public class CommentLocalDataSource implements CommentDataSource {

    private final static String TAG = "CommentLocalDataSource";

    private static CommentLocalDataSource INSTANCE;

    /**
     * Creates the singleton lazily on first call, with no locking; destroyInstance clears it so
     * the next call builds a fresh one.
     */
    public static CommentLocalDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CommentLocalDataSource();
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    private CommentLocalDataSource() {
    }

    /**
     * CURD Methods
     */

    @Override
    public Flowable<List<CommentRealm>> getItemComments(int itemId, boolean loadMore) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return getItemComments(itemId, realm);
        } finally {
            realm.close();
        }
    }

    @Override
    public Flowable<List<CommentRealm>> getItemComments(int itemId, Realm realm) {
        Log.d(TAG, "<GET> Item Comments from Realm with item id " + itemId);
        // The list is copied out of Realm before Flowable.just captures it, which lets the wrapper
        // close the Realm as soon as this returns; the stream emits that one snapshot and
        // completes.
        return Flowable.just(realm.copyFromRealm(getItemCommentsFromRealm(itemId, realm)));
    }

    /**
     * Returns live managed results that are valid only while realm stays open, filtered by the
     * linked item's id and ordered by id descending, so id 42 comes before id 7.
     */
    public RealmResults<CommentRealm> getItemCommentsFromRealm(int itemId, Realm realm) {
        return realm.where(CommentRealm.class)
                .equalTo("item.id", itemId)
                .sort("id", Sort.DESCENDING)
                .findAll();
    }

    public CommentRealm getCommentByIdFromRealm(int commentId, Realm realm) {
        // findFirst yields null when no comment has this id, so callers must check the result
        // before using it.
        return realm.where(CommentRealm.class).equalTo("id", commentId).findFirst();
    }

    @Override
    public Observable<CommentRealm> getCommentById(int commentId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return getCommentById(commentId, realm);
        } finally {
            realm.close();
        }
    }

    @Override
    public Observable<CommentRealm> getCommentById(int commentId, Realm realm) {
        Log.d(TAG, "<GET> Comment from realm with id " + commentId);
        CommentRealm commentRealm = getCommentByIdFromRealm(commentId, realm);
        // A missing comment gives an empty Observable rather than an error, so subscribers just
        // complete without receiving an item.
        return commentRealm != null ? Observable.just(realm.copyFromRealm(commentRealm))
                : Observable.empty();
    }

    @Override
    public Observable<CommentRealm> updateComment(int commentId, String body) {
        Log.d(TAG, "<PUT> Update comment in realm with id " + commentId);
        Realm realm = Realm.getDefaultInstance();

        try {
            realm.beginTransaction();

            CommentRealm commentRealm = getCommentByIdFromRealm(commentId, realm);
            if (commentRealm == null) {
                // The open transaction is cancelled before returning, so the finally block does
                // not close the Realm while a write is in progress.
                realm.cancelTransaction();
                return Observable.empty();
            }

            // Update body and updatedAt fields
            commentRealm.setBody(body);
            commentRealm.setUpdatedAt(DateFormatHelper.getString(new Date()));

            realm.copyToRealmOrUpdate(commentRealm);
            realm.commitTransaction();

            commentRealm = realm.copyFromRealm(commentRealm);

            return Observable.just(commentRealm);
        } finally {
            realm.close();
        }
    }

    @Override
    public void deleteCommentFromRealm(int commentId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            deleteComment(commentId, realm);
        } finally {
            realm.close();
        }
    }

    @Override
    public void deleteComment(int commentId, Realm realm) {
        Log.d(TAG, "<DELETE> Comment with id " + commentId);
        realm.beginTransaction();

        CommentRealm commentRealm = getCommentByIdFromRealm(commentId, realm);
        // Deleting an id that is not stored does nothing, but the transaction is still committed
        // so it never stays open.
        if (commentRealm != null) {
            commentRealm.deleteFromRealm();
        }

        realm.commitTransaction();
    }

    @Override
    public Single<CommentRealm> createComment(int itemId, String body) {
        return null;
    }

    @Override
    public Completable deleteComment(int commentId) {
        return null;
    }

    @Override
    public CommentRealm saveComment(Comment apiComment, Realm realm) {
        Log.d(TAG, "Save comment in realm with id " + apiComment.getId());

        realm.beginTransaction();

        // Reuses the stored row with this id or creates one keyed by the API id, so saving the
        // same comment twice updates it instead of duplicating it.
        CommentRealm commentRealm = getCommentByIdFromRealm(Integer.valueOf(apiComment.getId()), realm);
        if (commentRealm == null) {
            commentRealm = realm.createObject(CommentRealm.class, apiComment.getId());
        }
        commentRealm.set(apiComment);
        realm.copyToRealmOrUpdate(commentRealm);
        realm.commitTransaction();

        // Return unmanaged copy
        return realm.copyFromRealm(commentRealm);
    }

    @Override
    public CommentRealm saveNestedComment(Comment apiComment, Realm realm) {
        // Same create-or-update as saveComment but without its own transaction; the caller must
        // already be inside a write transaction on realm, since Realm only allows creating and
        // changing objects there.
        CommentRealm commentRealm = getCommentByIdFromRealm(Integer.valueOf(apiComment.getId()), realm);
        if (commentRealm == null) {
            commentRealm = realm.createObject(CommentRealm.class, apiComment.getId());
        }
        commentRealm.set(apiComment);
        realm.copyToRealmOrUpdate(commentRealm);

        // Return unmanaged copy
        return realm.copyFromRealm(commentRealm);
    }

    @Override
    public void deleteAllCommentsInAnItemFromRealm(int itemId, Realm realm) {
        Log.d(TAG, "<DELETE> All comments from realm for item with id " + itemId);
        realm.beginTransaction();

        // Uses the same item-id query as the read path, so exactly the rows that getItemComments
        // would return are removed.
        RealmResults<CommentRealm> commentRealms = getItemCommentsFromRealm(itemId, realm);
        commentRealms.deleteAllFromRealm();

        realm.commitTransaction();
    }

    public void deleteAllComments(){
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // Clears the stored comments of every item, not just one.
            realm.delete(CommentRealm.class);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

}
