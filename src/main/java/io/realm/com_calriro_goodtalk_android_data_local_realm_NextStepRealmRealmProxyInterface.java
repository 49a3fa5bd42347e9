/*
 * Declares the get and set accessor pair for each stored field of a next step: its text, closed
 * flag, due date, two user links, timestamps and the item it belongs to.
 */
package io.realm;

import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;

public interface com_calriro_goodtalk_android_data_local_realm_NextStepRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$body();
    public void realmSet$body(String value);
    public boolean realmGet$isClosed();
    public void realmSet$isClosed(boolean value);
    public String realmGet$dueAt();
    public void realmSet$dueAt(String value);
    /**
     * Author and assignee are both UserRealm links but are separate fields, so setting one leaves
     * the other unchanged.
     */
    public UserRealm realmGet$author();
    public void realmSet$author(UserRealm value);
    public UserRealm realmGet$assignee();
    public void realmSet$assignee(UserRealm value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    public ItemRealm realmGet$item();
    public void realmSet$item(ItemRealm value);
}
