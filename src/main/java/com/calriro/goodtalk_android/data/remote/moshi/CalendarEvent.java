/*
 * Read-only model of a JSON:API events resource: scalar attributes are returned as stored, and the
 * attendees relationship is resolved into Attendee objects through the document the event was
 * parsed from.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "events")
public class CalendarEvent extends Resource {

    @Json(name = "uid")
    protected String uid;

    @Json(name = "name")
    protected String name;

    @Json(name = "description")
    protected String description;

    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    @Json(name = "start")
    protected String start;

    @Json(name = "attendees")
    protected HasMany<Attendee> attendees;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getStart() {
        return start;
    }

    public List<Attendee> getAttendees() {
        return attendees.get(getDocument());
    }
}
