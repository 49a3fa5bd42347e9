/*
 * Declares the get and set accessor pair for each stored field of the meeting record, including a
 * link to its channel and several timestamp fields.
 */
package io.realm;

import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;

public interface com_calriro_goodtalk_android_data_local_realm_MeetingRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public ChannelRealm realmGet$channel();
    public void realmSet$channel(ChannelRealm value);
    /**
     * createdAt, updatedAt and nextRecurringDate are plain Strings, so any date parsing or date
     * ordering happens outside these accessors.
     */
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    public String realmGet$nextRecurringDate();
    public void realmSet$nextRecurringDate(String value);
    public String realmGet$nextMeetingStatus();
    public void realmSet$nextMeetingStatus(String value);
}
