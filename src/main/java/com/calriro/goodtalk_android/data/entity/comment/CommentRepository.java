/*
 * Serves comments by combining the local Realm store with the team API service obtained from
 * DataManager. Reads merge a cached snapshot from CommentLocalDataSource with a network call whose
 * result is written to Realm and then read back from it, so subscribers can get a local value
 * first and a fresh one after. Writes go to the API and mirror the server's answer into Realm,
 * while updateComment also edits the local copy right away. Paging cursors live in static maps
 * keyed by item id and shared by all calls.
 */
package com.calriro.goodtalk_android.data.entity.comment;

import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.realm.CommentRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Comment;
import com.calriro.goodtalk_android.data.remote.moshi.Meta;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.CommentRequestBody;
import com.squareup.moshi.JsonAdapter;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;

import java.util.List;

public class CommentRepository implements CommentDataSource {

    private final static String TAG = "CommentRepository";

    /**
     * Page size and sort parameter sent with every comment-list request.
     */
    private static final int LIMIT = 20;
    private static final String SORT = "-id";

    /**
     * SparseArrays for cursors paging
     */
    public static SparseArray<String> mNextCursorMap = new SparseArray<>();
    public static SparseArray<String> mPrevCursorMap = new SparseArray<>();
    /**
     * Keyed by item id like the cursor maps; holds the hasNext flag of the most recent page
     * fetched for that item. All three maps are static, so paging state survives destroyInstance.
     */
    public static SparseBooleanArray mHasNextMap = new SparseBooleanArray();

    private CommentLocalDataSource mCommentLocalDataSource;

    private DataManager mDataManager;

    private static CommentRepository INSTANCE;

    private CommentRepository(CommentLocalDataSource localDataSource, DataManager dataManager) {
        mCommentLocalDataSource = localDataSource;
        mDataManager = dataManager;
    }

    private CommentRepository(DataManager dataManager) {
        mDataManager = dataManager;
        mCommentLocalDataSource = CommentLocalDataSource.getInstance();
    }

    /**
     * Only the first call creates the instance; later calls return it and ignore their arguments,
     * so a different DataManager passed afterwards has no effect until destroyInstance runs.
     */
    public static CommentRepository getInstance(DataManager dataManager) {
        if (INSTANCE == null) {
            INSTANCE = new CommentRepository(dataManager);
        }
        return INSTANCE;
    }

    public static CommentRepository getInstance(DataManager dataManager, CommentLocalDataSource localDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new CommentRepository(localDataSource, dataManager);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    /**
     * CURD methods
     */

    @Override
    public Flowable<List<CommentRealm>> getItemComments(int itemId, boolean loadMore) {
        // The local list is read as soon as this method runs, while the API branch works per
        // subscription; merge then emits the cached snapshot and the list produced after the API
        // response.
        Flowable<List<CommentRealm>> commentRealmFlowable =
                getAndSaveComments(itemId, loadMore);

        return Flowable.merge(mCommentLocalDataSource.getItemComments(itemId, loadMore), commentRealmFlowable);
    }

    private Flowable<List<CommentRealm>> getAndSaveComments(final int itemId, boolean loadMore) {
        return mDataManager
                .getTeamApiService()
                .getItemComments(itemId, LIMIT, mNextCursorMap.get(itemId), SORT)
                .flatMap(commentList -> {

                    Log.d(TAG, "<GET> Comments for item " + itemId + " retrieved from API");

                    JsonAdapter<Meta> metaAdapter = GoodTalkApplication.getMoshi().adapter(Meta.class);
                    Meta meta = commentList.getMeta().get(metaAdapter);

                    // Recorded on every response, whether or not loadMore is set.
                    mHasNextMap.put(itemId, meta.getCursor().hasNext());

                    Realm realm = Realm.getDefaultInstance();

                    try {

                        // A null cursor means a first-page fetch, so the item's cached comments
                        // are wiped before the new page is stored; a comment removed on the server
                        // since the last load then disappears locally too.
                        if (mNextCursorMap.get(itemId) == null) {
                            mCommentLocalDataSource.deleteAllCommentsInAnItemFromRealm(itemId, realm);
                        }

                        // The cursor advances only when another page exists and loadMore is true.
                        // With loadMore false on an item with no cursor, each call clears the
                        // cache and reloads the first page; once hasNext turns false, the cursor
                        // stays at the last stored value.
                        if (meta.getCursor().hasNext() && loadMore) {
                            mNextCursorMap.put(itemId, meta.getCursor().getNext());
                            mPrevCursorMap.put(itemId, meta.getCursor().getPrev());
                        }

                        for (Comment comment : commentList) {
                            // Each saveComment call commits its own transaction, one per comment
                            // of the page.
                            mCommentLocalDataSource.saveComment(comment, realm);
                        }

                        // Emits every cached comment of the item, earlier pages included, not only
                        // this page; the list is detached, so it stays usable after realm is
                        // closed below.
                        return mCommentLocalDataSource.getItemComments(itemId, realm);

                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Observable<CommentRealm> getCommentById(int commentId) {
        Log.d(TAG, "<GET> Comment from API with id: " + commentId);

        // The local lookup runs immediately and yields nothing if the comment is not cached; the
        // API branch saves the server copy and re-reads it, so a cached comment can be emitted
        // twice.
        return Observable.merge(mCommentLocalDataSource.getCommentById(commentId),
                mDataManager
                        .getTeamApiService()
                        .getComment(commentId)
                        .flatMap(apiComment -> {
                            Log.d(TAG, "<GET> Comment with id " + commentId + " retrieved from the API");
                            Realm realm = Realm.getDefaultInstance();
                            try {
                                mCommentLocalDataSource.saveComment(apiComment, realm);
                                return mCommentLocalDataSource.getCommentById(commentId, realm);
                            } finally {
                                realm.close();
                            }
                        })
        );
    }

    @Override
    public Single<CommentRealm> createComment(int itemId, String body) {
        Log.d(TAG, "<POST> Create a new comment with body " + body);
        CommentRequestBody requestBody = new CommentRequestBody(body);
        return mDataManager
                .getTeamApiService()
                .postComment(itemId, requestBody)
                .flatMap(apiComment -> {
                    Log.d(TAG, "<POST> Comment with id " + apiComment.getId() + "created in the API");
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        mCommentLocalDataSource.saveComment(apiComment, realm);
                        // singleOrError makes the read-back the Single's result; if the comment is
                        // not found after saving, the Single fails with NoSuchElementException.
                        return mCommentLocalDataSource.getCommentById(Integer.valueOf(apiComment.getId()), realm).singleOrError();
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Observable<CommentRealm> updateComment(int commentId, String body) {
        Log.d(TAG, "<PUT> Update comment in the API with id " + commentId);
        CommentRequestBody requestBody = new CommentRequestBody(body);

        // The local edit runs as soon as this method is called, before any subscription, giving
        // the new body and timestamp at once; the API response then overwrites that row with the
        // server's version.
        return Observable.merge(mCommentLocalDataSource.updateComment(commentId, body),
                mDataManager
                        .getTeamApiService()
                        .putComment(commentId, requestBody)
                        .flatMap(apiComment -> {
                            Log.d(TAG, "<PUT> Comment with id " + commentId + " updated in the API");

                            Realm realm = Realm.getDefaultInstance();
                            try {
                                mCommentLocalDataSource.saveComment(apiComment, realm);
                                return mCommentLocalDataSource.getCommentById(commentId, realm);
                            } finally {
                                realm.close();
                            }
                        }));
    }

    @Override
    public Completable deleteComment(int commentId) {
        Log.d(TAG, "<DELETE> Delete comment with id " + commentId);
        return mDataManager
                .getTeamApiService()
                .deleteComment(commentId)
                .doOnComplete(() -> {
                    // Runs from doOnComplete, so only after the API call succeeds; on an API error
                    // the Realm row is left in place and the error reaches the subscriber.
                    Log.d(TAG, "<DELETE> Comment with id " + commentId + " successfully deleted from API");

                    Realm realm = Realm.getDefaultInstance();
                    try {
                        mCommentLocalDataSource.deleteComment(commentId, realm);
                    } finally {
                        realm.close();
                    }

                });
    }

    @Override
    public void deleteCommentFromRealm(int commentId) {
        // Delegates straight to the local store; no API call is made.
        mCommentLocalDataSource.deleteCommentFromRealm(commentId);
    }

    @Override
    public void deleteAllCommentsInAnItemFromRealm(int itemId, Realm realm) {
        mCommentLocalDataSource.deleteAllCommentsInAnItemFromRealm(itemId, realm);
    }

    @Override
    public Observable<CommentRealm> getCommentById(int commentId, Realm realm) {
        return null;
    }

    @Override
    public Flowable<List<CommentRealm>> getItemComments(int itemId, Realm realm) {
        return null;
    }

    @Override
    public void deleteComment(int commentId, Realm realm) {

    }

    @Override
    public CommentRealm saveComment(Comment apiComment, Realm realm) {
        return null;
    }

    @Override
    public CommentRealm saveNestedComment(Comment apiComment, Realm realm) {
        return null;
    }
}
