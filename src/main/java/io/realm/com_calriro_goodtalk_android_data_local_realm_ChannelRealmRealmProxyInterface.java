/*
 * Defines the get and set accessor pairs Realm uses for a stored channel record. It mixes scalar
 * fields, date-like fields held as strings, lists of settings records and a single linked
 * SoapboxRealm.
 */
package io.realm;

import com.calriro.goodtalk_android.data.local.realm.ChannelSettingsRealm;
import com.calriro.goodtalk_android.data.local.realm.SoapboxRealm;
import com.calriro.goodtalk_android.data.local.realm.UserChannelSettingsRealm;

public interface com_calriro_goodtalk_android_data_local_realm_ChannelRealmRealmProxyInterface {
    /**
     * Unlike most of the other records, the channel id is an int rather than a String.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$channelType();
    public void realmSet$channelType(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * createdAt, updatedAt, archivedAt and nextMeeting are plain strings, so any parsing happens
     * outside this interface.
     */
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    public String realmGet$archivedAt();
    public void realmSet$archivedAt(String value);
    public boolean realmGet$isManager();
    public void realmSet$isManager(boolean value);
    /**
     * openItems, closedItems and memberCount are primitive ints, so none of them can be null.
     */
    public int realmGet$openItems();
    public void realmSet$openItems(int value);
    public int realmGet$closedItems();
    public void realmSet$closedItems(int value);
    public String realmGet$nextMeeting();
    public void realmSet$nextMeeting(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    /**
     * Channel-level and per-user settings are held in two separate lists, each with its own
     * accessor pair.
     */
    public RealmList<ChannelSettingsRealm> realmGet$channelSettings();
    public void realmSet$channelSettings(RealmList<ChannelSettingsRealm> value);
    public RealmList<UserChannelSettingsRealm> realmGet$userChannelSettings();
    public void realmSet$userChannelSettings(RealmList<UserChannelSettingsRealm> value);
    public int realmGet$memberCount();
    public void realmSet$memberCount(int value);
    public SoapboxRealm realmGet$soapbox();
    public void realmSet$soapbox(SoapboxRealm value);
}
