/*
 * Declares the paired get and set accessors through which Realm reads and writes each stored field
 * of the meeting item; item and meeting return links to other Realm objects, not plain values.
 */
package io.realm;

import com.calriro.goodtalk_android.data.local.realm.ItemRealm;

public interface com_calriro_goodtalk_android_data_local_realm_MeetingItemRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public boolean realmGet$isOpen();
    public void realmSet$isOpen(boolean value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public ItemRealm realmGet$item();
    public void realmSet$item(ItemRealm value);
    public com.calriro.goodtalk_android.data.local.realm.MeetingRealm realmGet$meeting();
    public void realmSet$meeting(com.calriro.goodtalk_android.data.local.realm.MeetingRealm value);
}
