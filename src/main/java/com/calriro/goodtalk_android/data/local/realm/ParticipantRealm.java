/*
 * Stores one participant as a Realm row keyed by a string id, linking it to an item, a user and a
 * comment. set copies the timestamps and upserts the item and user, each through its own
 * RealmManager. The comment link needs a data source and the caller's Realm, so setComment makes
 * it as a separate call.
 */
package com.calriro.goodtalk_android.data.local.realm;

import com.calriro.goodtalk_android.data.entity.comment.CommentLocalDataSource;
import com.calriro.goodtalk_android.data.remote.moshi.Participant;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class ParticipantRealm extends RealmObject {

  @PrimaryKey protected String id;
  protected String createdAt;
  protected String updatedAt;
  protected ItemRealm item;
  protected UserRealm user;
  protected CommentRealm comment;
  protected int commentId;

  public ParticipantRealm() {
    super();
  }

  public void set(Participant participant) {
    createdAt = participant.getCreatedAt();
    updatedAt = participant.getUpdatedAt();
    // A null nested item or user leaves the existing link unchanged rather than clearing it.
    setItem(participant);
    setUser(participant);
  }

  private void setItem(Participant participant) {
    if (participant.getItem() != null) {
      RealmManager realmManager = new RealmManager();
      item = realmManager.createOrUpdateItem(participant.getItem());
      realmManager.close();
    }
  }

  private void setUser(Participant participant) {
    if (participant.getUser() != null) {
      RealmManager realmManager = new RealmManager();
      user = realmManager.createOrUpdateUser(participant.getUser());
      realmManager.close();
    }
  }

  public void setComment(Participant participant, CommentLocalDataSource commentLocalDataSource, Realm realm) {
    if (participant.getComment() != null) {
      // The comment is saved first and then fetched by its numeric id, so the link refers to the
      // stored row; a non-numeric id makes Integer.valueOf throw.
      commentLocalDataSource.saveNestedComment(participant.getComment(), realm);
      comment = commentLocalDataSource.getCommentByIdFromRealm(Integer.valueOf(participant.getComment().getId()), realm);
    }
  }

  public String getId() {
    return id;
  }

  public ItemRealm getItem() {
    return item;
  }

  public UserRealm getUser() {
    return user;
  }

  public CommentRealm getComment() {
    return comment;
  }

  public String getCreatedAt() {
    return createdAt;
  }

  public String getUpdatedAt() {
    return updatedAt;
  }
}
