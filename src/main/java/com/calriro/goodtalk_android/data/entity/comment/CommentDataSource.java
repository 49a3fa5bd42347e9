/*
 * Defines the comment operations shared by the Realm-backed local store and by the repository that
 * combines the remote API with that store. Reads return reactive streams of CommentRealm, and the
 * methods taking a Realm act directly on an instance the caller already holds open.
 */
package com.calriro.goodtalk_android.data.entity.comment;

import com.calriro.goodtalk_android.data.local.realm.CommentRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Comment;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;

import java.util.List;

public interface CommentDataSource {

    Flowable<List<CommentRealm>> getItemComments(int itemId, boolean loadMore);

    /**
     * In the local implementation, overloads that take a Realm use the caller's instance and leave
     * closing it to the caller.
     */
    Flowable<List<CommentRealm>> getItemComments(int itemId, Realm realm);

    Observable<CommentRealm> getCommentById(int commentId);

    Observable<CommentRealm> getCommentById(int commentId, Realm realm);

    Single<CommentRealm> createComment(int itemId, String commentBody);

    Observable<CommentRealm> updateComment(int commentId, String body);

    Completable deleteComment(int commentId);

    void deleteCommentFromRealm(int commentId);

    void deleteAllCommentsInAnItemFromRealm(int itemId, Realm realm);

    void deleteComment(int commentId, Realm realm);

    CommentRealm saveComment(Comment apiComment, Realm realm);

    CommentRealm saveNestedComment(Comment apiComment, Realm realm);

}
