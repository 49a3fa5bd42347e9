/*
 * Maps a user-channel-settings JSON:API resource holding a key, an Object-typed value whose Java
 * type follows the JSON received, and a setting-type string.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "user-channel-settings")
public class UserChannelSettings extends Resource {


    /**
     * A setting-type value callers can compare with getSettingType().
     */
    public static final String SETTING_TYPE_BOOLEAN = "boolean";

    @Json(name = "key")
    protected String key;

    @Json(name = "value")
    protected Object value;

    @Json(name = "setting-type")
    protected String settingType;

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public String getSettingType() {
        return settingType;
    }
}
