/*
 * Maps a settings JSON:API resource, the target of Soapbox's settings relationship, holding an
 * identifier, a key, a value and its setting type.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "settings")
public class SoapboxSettings extends Resource {


    @Json(name = "identifier")
    protected String identifier;

    @Json(name = "key")
    protected String key;

    /**
     * Object-typed, so its Java type depends on the JSON value received.
     */
    @Json(name = "value")
    protected Object value;

    @Json(name = "setting-type")
    protected String settingType;

    public String getIdentifier() {
        return identifier;
    }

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
