/*
 * Read-only model of a JSON:API calendars resource, filled only by deserialization since it has no
 * setters.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "calendars")
public class Calendar extends Resource {

    @Json(name = "name")
    protected String name;

    @Json(name = "description")
    protected String description;

    /**
     * A primitive, so a missing is-primary attribute reads as false rather than null.
     */
    @Json(name = "is-primary")
    protected boolean isPrimary;

    @Json(name = "provider")
    protected String provider;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public String getProvider() {
        return provider;
    }
}
