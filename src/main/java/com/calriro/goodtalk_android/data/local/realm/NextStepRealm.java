/*
 * Stores one next step as a Realm row keyed by an integer id. set copies the scalar fields from
 * the network NextStep and upserts the assignee and author users, each through its own short-lived
 * RealmManager. The linked item is handled apart from set: setItem needs a local data source and
 * the caller's Realm, so linking the item is a second step the caller performs.
 */
package com.calriro.goodtalk_android.data.local.realm;

import com.calriro.goodtalk_android.data.entity.item.ItemLocalDataSource;
import com.calriro.goodtalk_android.data.remote.moshi.NextStep;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class NextStepRealm extends RealmObject {

  @PrimaryKey
  protected int id;
  protected ItemRealm item;
  protected UserRealm assignee;
  protected UserRealm author;
  protected String body;
  protected String dueAt;
  protected boolean isClosed;
  protected String createdAt;
  protected String updatedAt;

  public NextStepRealm() {
    super();
    // -1 marks an id not yet set; the primary key passed to createObject is what stored rows
    // carry.
    id = -1;
  }

  public void set(NextStep nextStep) {
    setBody(nextStep.getBody());
    setDueAt(nextStep.getDueAt());
    setClosed(nextStep.isClosed());
    setCreatedAt(nextStep.getCreatedAt());
    setUpdatedAt(nextStep.getUpdatedAt());
    // Both user links are upserted through a new RealmManager whose createObject call Realm
    // permits only inside a write transaction, so set must run within one.
    setAssignee(nextStep);
    setAuthor(nextStep);
  }

  public void setItem(NextStep nextStep, ItemLocalDataSource itemLocalDataSource, Realm realm) {
    if (nextStep.getItem() != null) {
      // The nested item is saved first and then read back by id, so the link points at the stored
      // row; Integer.valueOf throws NumberFormatException on a non-numeric id.
      itemLocalDataSource.saveNestedItem(nextStep.getItem(), realm);
      setItem(itemLocalDataSource.getItemById(Integer.valueOf(nextStep.getItem().getId()), realm));
    }
  }

  public void setItem(ItemRealm itemRealm) {
    item = itemRealm;
  }

  private void setAssignee(NextStep nextStep) {
    // A missing assignee clears the link, unlike setAuthor.
    if (nextStep.getAssignee() == null) {
      setAssignee((UserRealm) null);
    } else {
      RealmManager realmManager = new RealmManager();
      setAssignee(realmManager.createOrUpdateUser(nextStep.getAssignee()));
      realmManager.close();
    }
  }

  public void setAssignee(UserRealm userRealm) {
    assignee = userRealm;
  }

  private void setAuthor(NextStep nextStep) {
    // When the response has no author, the stored author is left unchanged.
    if (nextStep.getAuthor() != null) {
      RealmManager realmManager = new RealmManager();
      author = realmManager.createOrUpdateUser(nextStep.getAuthor());
      realmManager.close();
    }
  }

  public int getId() {
    return id;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public String getDueAt() {
    return dueAt;
  }

  public void setDueAt(String dueAt) {
    this.dueAt = dueAt;
  }

  public boolean isClosed() {
    return isClosed;
  }

  public void setClosed(boolean closed) {
    isClosed = closed;
  }

  public String getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(String createdAt) {
    this.createdAt = createdAt;
  }

  public String getUpdatedAt() {
    return updatedAt;
  }

  public void setUpdatedAt(String updatedAt) {
    this.updatedAt = updatedAt;
  }

  public ItemRealm getItem() {
    return item;
  }

  public UserRealm getAssignee() {
    return assignee;
  }

  public UserRealm getAuthor() {
    return author;
  }

  public boolean idEquals(NextStepRealm nextStepRealm) {
    // Compares primary keys only, so two rows with different bodies or dates still count as equal.
    return getId() == nextStepRealm.getId();
  }
}
