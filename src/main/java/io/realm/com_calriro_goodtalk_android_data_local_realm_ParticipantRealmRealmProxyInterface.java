/*
 * Declares the get and set accessor pairs for a participant record, which links an item, a comment
 * and a user and has a String id.
 */
package io.realm;

import com.calriro.goodtalk_android.data.local.realm.CommentRealm;
import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;

public interface com_calriro_goodtalk_android_data_local_realm_ParticipantRealmRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * The record holds both a numeric commentId and a comment link, and nothing in these accessors
     * keeps the two in step.
     */
    public int realmGet$commentId();
    public void realmSet$commentId(int value);
    public ItemRealm realmGet$item();
    public void realmSet$item(ItemRealm value);
    public CommentRealm realmGet$comment();
    public void realmSet$comment(CommentRealm value);
    public UserRealm realmGet$user();
    public void realmSet$user(UserRealm value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
}
