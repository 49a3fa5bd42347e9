/*
 * Carries the JSON body for creating or updating a channel. Each constructor fills a different
 * subset of fields: a name and type, a name and type with an invitee, or only a description. The
 * rest stay unset.
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

public class ChannelRequestBody {

    @Json(name = "user-type")
    protected String userType;

    @Json(name = "description")
    protected String description;

    @Json(name = "name")
    protected String name;

    @Json(name = "channel-type")
    protected String channelType;

    /**
     * This is a boxed Integer, so it stays null unless the invitee constructor is used.
     */
    @Json(name = "invitee-id")
    protected Integer inviteeId;

    @Json(name = "invitee-type")
    protected String inviteeType;

    public ChannelRequestBody(String name, String channelType) {
        this.name = name;
        this.channelType = channelType;
    }

    public ChannelRequestBody(String name, String channelType, int inviteeId, String inviteeType) {
        this.name = name;
        this.channelType = channelType;
        this.inviteeId = inviteeId;
        this.inviteeType = inviteeType;
    }

    /**
     * Sets only the description, leaving the name and the type null.
     */
    public ChannelRequestBody(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }
}
