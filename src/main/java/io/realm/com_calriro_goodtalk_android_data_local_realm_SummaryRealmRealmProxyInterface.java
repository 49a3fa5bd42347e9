/*
 * Declares the get and set accessor pairs for a summary: its author link, body text, edit flag,
 * timestamps and the item it belongs to.
 */
package io.realm;

import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;

public interface com_calriro_goodtalk_android_data_local_realm_SummaryRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public UserRealm realmGet$author();
    public void realmSet$author(UserRealm value);
    public String realmGet$body();
    public void realmSet$body(String value);
    /**
     * This link is named itemRealm, unlike the field named item in the other models, so its
     * accessors use that name.
     */
    public ItemRealm realmGet$itemRealm();
    public void realmSet$itemRealm(ItemRealm value);
    public boolean realmGet$canEdit();
    public void realmSet$canEdit(boolean value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
}
