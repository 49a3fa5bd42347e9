/*
 * Realm copy of a per-channel user setting, where only boolean-typed settings carry a value. set
 * copies the key and the type, and stores the value only when the type is the string boolean.
 * hasBooleanValue combines that type check with a null check on the stored value.
 */
package com.calriro.goodtalk_android.data.local.realm;

import com.calriro.goodtalk_android.data.remote.moshi.UserChannelSettings;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class UserChannelSettingsRealm extends RealmObject {
    @PrimaryKey
    protected String id;
    protected String key;
    protected String settingType; // Ex - "boolean"
    protected Boolean booleanValue;

    public UserChannelSettingsRealm() {
    }

    public void set(UserChannelSettings s) {
        setKey(s.getKey());
        setSettingType(s.getSettingType());

        // settingType must be non-null here, because the check calls equals on it. The Boolean
        // cast selects the private Boolean overload, so a null remote value is kept as null
        // instead of being unboxed.
        if (isSettingTypeBoolean()) {
            setBooleanValue((Boolean) s.getValue());
        }
    }

    public String getId() {
        return this.id;
    }

    public String getKey() {
        return key;
    }

    private void setKey(String key) {
        this.key = key;
    }

    public String getSettingType() {
        return settingType;
    }

    private void setSettingType(String settingType) {
        this.settingType = settingType;
    }

    public boolean isSettingTypeBoolean() {
        String settingType = getSettingType();

        return settingType.equals("boolean");
    }

    public Boolean getBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(boolean value) {
        setBooleanValue(Boolean.valueOf(value));
    }

    private void setBooleanValue(Boolean value) {
        this.booleanValue = value;
    }

    public boolean hasBooleanValue() {
        if (isSettingTypeBoolean()) {
            Boolean boolValue = getBooleanValue();

            return boolValue != null;
        }

        return false;
    }
}
