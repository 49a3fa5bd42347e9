/*
 * Realm copy of a summary, with links to its item and its author. The plain set copies the body,
 * the edit flag and the timestamps. The item overloads save the nested item through
 * ItemLocalDataSource in the caller's Realm, then read the stored ItemRealm back by id to link it.
 * set(User) stores the author through its own RealmManager, and the primary key id is not set
 * here.
 */
package com.calriro.goodtalk_android.data.local.realm;

import com.calriro.goodtalk_android.data.entity.item.ItemLocalDataSource;
import com.calriro.goodtalk_android.data.remote.moshi.Item;
import com.calriro.goodtalk_android.data.remote.moshi.Summary;
import com.calriro.goodtalk_android.data.remote.moshi.User;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class SummaryRealm extends RealmObject {
    @PrimaryKey
    protected int id;
    protected String body;
    protected ItemRealm itemRealm;
    protected UserRealm author;
    protected boolean canEdit;
    protected String createdAt;
    protected String updatedAt;

    public void set(Summary s) {
        setBody(s.getBody());
        setCanEdit(s.canEdit());
        setCreatedAt(s.getCreatedAt());
        setUpdatedAt(s.getUpdatedAt());
    }

    public void set(Item i, ItemLocalDataSource itemLocalDataSource, Realm realm) {
        // A null item leaves any existing itemRealm link unchanged. The save comes before the
        // lookup so that the link points at the row written from this item.
        if (i != null) {
            itemLocalDataSource.saveNestedItem(i, realm);
            itemRealm = itemLocalDataSource.getItemById(Integer.valueOf(i.getId()), realm);
        }
    }

    public void set(Summary s, ItemLocalDataSource itemLocalDataSource, Realm realm) {
        if (s.getItem() != null) {
            // Passes the whole summary, not just its item, to saveNestedItem, then links by the id
            // of the summary's item.
            itemLocalDataSource.saveNestedItem(s, realm);
            itemRealm = itemLocalDataSource.getItemById(Integer.valueOf(s.getItem().getId()), realm);
        }
    }

    public ItemRealm getItemRealm() { return itemRealm; }

    public void set(User u) {
        if (u == null) {
            return;
        }

        // Opens a separate RealmManager only for this write and closes it once the user row comes
        // back. A null user leaves author unchanged.
        RealmManager realm = new RealmManager();
        author = realm.createOrUpdateUser(u);
        realm.close();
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

    public boolean canEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    private void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public UserRealm getAuthor() {
        return author;
    }

    public void setAuthor(UserRealm author) {
        this.author = author;
    }

    /**
     * Text fields start as empty strings rather than null until a setter overwrites them.
     */
    public SummaryRealm() {

        this.body = "";
        this.createdAt = "";
        this.updatedAt = "";
    }
}
