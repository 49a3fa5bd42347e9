package io.realm;

import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.data.local.realm.ParticipantRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;

/**
 * Accessor contract for CommentRealm. id is the int primary key; author and item are single links
 * that may be null, and participants is a RealmList whose setter replaces the whole list.
 */
public interface com_calriro_goodtalk_android_data_local_realm_CommentRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$body();
    public void realmSet$body(String value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    public String realmGet$commentType();
    public void realmSet$commentType(String value);
    public UserRealm realmGet$author();
    public void realmSet$author(UserRealm value);
    public RealmList<ParticipantRealm> realmGet$participants();
    public void realmSet$participants(RealmList<ParticipantRealm> value);
    public ItemRealm realmGet$item();
    public void realmSet$item(ItemRealm value);
}
