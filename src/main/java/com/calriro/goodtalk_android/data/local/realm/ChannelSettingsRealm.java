/*
 * Stores one channel setting in Realm under a string id. `set` copies key, group, identifier and
 * setting type from a remote ChannelSettings, plus the value when it is a String. `setValue` lets
 * a caller store a value directly.
 */
package com.calriro.goodtalk_android.data.local.realm;

import com.calriro.goodtalk_android.data.remote.moshi.ChannelSettings;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class ChannelSettingsRealm extends RealmObject {

    @PrimaryKey
    protected String id;

    protected String key;
    protected String group;
    protected String identifier;
    protected String settingType;
    protected String value;

    public ChannelSettingsRealm() {

    }

    /**
     * When the remote value is not a String, null included, value keeps whatever it held before;
     * id is never written here.
     */
    public void set(ChannelSettings cs){
        key = cs.getKey();
        group = cs.getGroup();
        identifier = cs.getIdentifier();
        settingType = cs.getSettingType();
        // Only string values are stored
        if(cs.getValue() instanceof String)
            value = (String) cs.getValue();
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getGroup() {
        return group;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getValue() {
        return value;
    }

    @SuppressWarnings("unused")
    public String getSettingType() {
        return settingType;
    }
}
