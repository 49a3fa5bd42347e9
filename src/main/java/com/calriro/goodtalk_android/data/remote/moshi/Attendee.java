/*
 * Maps a JSON:API resource of type attendees to a read-only object exposing the attendee's name
 * and email attributes.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "attendees")
public class Attendee extends Resource {

    @Json(name = "name")
    protected String name;

    @Json(name = "email")
    protected String email;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
