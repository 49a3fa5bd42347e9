/*
 * Local Realm copy of one settings entry from the remote model. set copies the key, type and
 * identifier, then stores the value in either the boolean field or the string field. Callers pick
 * which field to read by looking at settingType. set never touches the primary key id, so it has
 * to be assigned separately through setId.
 */
package com.calriro.goodtalk_android.data.local.realm;

import com.calriro.goodtalk_android.data.remote.moshi.SoapboxSettings;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class SoapboxSettingsRealm extends RealmObject {
    @PrimaryKey
    protected String id;
    protected String identifier;
    protected String key;
    protected String settingType; // boolean or string
    protected boolean booleanValue;
    protected String stringValue;

    public void set(SoapboxSettings s) {
        setKey(s.getKey());
        setSettingType(s.getSettingType());
        setIdentifier(s.getIdentifier());
        // Only a Boolean or a String value is stored. A null value, or a value of any other type,
        // leaves both value fields as they were, so an earlier boolean or string survives the
        // update.
        if(s.getValue() instanceof Boolean) {
            setBooleanValue((boolean) s.getValue());
        } else if(s.getValue() instanceof String) {
            setStringValue((String) s.getValue());
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    private void setKey(String key) {
        this.key = key;
    }

    public String getStringValue() {
        return stringValue;
    }

    private void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public boolean isBooleanValue() {
        return booleanValue;
    }

    /** A setter for the true value (getter for booleanValue) of the setting */
    private void setBooleanValue(boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    public String getSettingType() {
        return settingType;
    }

    private void setSettingType(String settingType) {
        this.settingType = settingType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
