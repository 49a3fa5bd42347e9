/*
 * Read-only model of a JSON:API channel-settings resource describing one setting: its key,
 * identifier, group, type, allowed options and current value.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "channel-settings")
public class ChannelSettings extends Resource {

    @Json(name = "key")
    protected String key;

    @Json(name = "identifier")
    protected String identifier;

    @Json(name = "group")
    protected String group;

    @Json(name = "setting-type")
    protected String settingType;

    @Json(name = "options")
    protected String[] options;

    /**
     * Typed as Object, so Moshi fills it with whatever JSON type arrives; for example, 5 becomes
     * Double 5.0 and true becomes Boolean.
     */
    @Json(name = "value")
    protected Object value;

    public String getKey() {
        return key;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getGroup() {
        return group;
    }

    public String getSettingType() {
        return settingType;
    }

    public String[] getOptions() {
        return options;
    }

    public Object getValue() {
        return value;
    }
}
