/*
 * Describes one channel inside a bulk creation request. It includes the type, the name, the
 * description and the visual settings. It also carries the users to invite and an optional
 * calendar sync. The identifier labels this entry within the batch, and the response's error and
 * success entries carry an identifier field too.
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

import java.util.List;

public class BulkChannelRequestBody {

    @Json(name = "identifier")
    protected String identifier;

    @Json(name = "channel-type")
    protected String channelType;

    @Json(name = "name")
    protected String name;

    @Json(name = "description")
    protected String description;

    /**
     * The Java field name differs from the JSON key. avatar is sent as "mascot", and
     * backgroundColor below is sent as "background-gradient".
     */
    @Json(name = "mascot")
    protected String avatar;

    @Json(name = "background-gradient")
    protected String backgroundColor;

    @Json(name = "invites")
    protected List<UserRequestBody> invites;

    /**
     * This nests a full calendar subscription object inside each channel entry.
     */
    @Json(name = "calendar-sync")
    protected CalendarSubscriptionRequestBody calendarSync;

    public BulkChannelRequestBody(
            String identifier,
            String channelType,
            String name,
            String description,
            String avatar,
            String backgroundColor,
            List<UserRequestBody> invites,
            CalendarSubscriptionRequestBody calendarSync
    ) {
        this.identifier = identifier;
        this.channelType = channelType;
        this.name = name;
        this.description = description;
        this.avatar = avatar;
        this.backgroundColor = backgroundColor;
        this.invites = invites;
        this.calendarSync = calendarSync;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getName() {
        return name;
    }

    public CalendarSubscriptionRequestBody getCalendarSync() {
        return calendarSync;
    }
}
