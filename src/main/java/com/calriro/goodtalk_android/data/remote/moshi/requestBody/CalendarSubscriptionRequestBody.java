/*
 * Carries the JSON body for a calendar subscription. It sends the provider, the remote calendar
 * and event ids, the next meeting and a channel id, all as strings.
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

public class CalendarSubscriptionRequestBody {

    @Json(name = "provider")
    protected String provider;

    @Json(name = "remote-calendar-id")
    protected String remoteCalendarId;

    @Json(name = "remote-event-id")
    protected String remoteEventId;

    @Json(name = "next-meeting")
    protected String nextMeeting;

    @Json(name = "channel-id")
    protected String channelId;

    /**
     * The channel id comes first here, unlike the four-argument constructor.
     */
    public CalendarSubscriptionRequestBody(
            String channelId,
            String provider,
            String remoteCalendarId,
            String remoteEventId,
            String nextMeeting) {
        this.channelId = channelId;
        this.provider = provider;
        this.remoteCalendarId = remoteCalendarId;
        this.remoteEventId = remoteEventId;
        this.nextMeeting = nextMeeting;
    }

    /**
     * Delegates with a null channel id. This suits a subscription nested in a bulk channel
     * request, where no channel exists yet.
     */
    public CalendarSubscriptionRequestBody(
            String provider,
            String remoteCalendarId,
            String remoteEventId,
            String nextMeeting
    ) {
        this(null, provider, remoteCalendarId, remoteEventId, nextMeeting);
    }

    public String getNextMeeting() {
        return nextMeeting;
    }
}
