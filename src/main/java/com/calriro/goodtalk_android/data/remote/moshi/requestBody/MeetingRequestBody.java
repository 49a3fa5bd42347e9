/*
 * Carries the JSON body for a meeting: its name, its channel id, and whether to send meeting
 * minutes by mail.
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

public class MeetingRequestBody {

    @Json(name = "name")
    protected String mMeetingName;

    @Json(name = "channel-id")
    protected Integer mChannelId;

    @Json(name = "send-meeting-minutes-mail")
    protected boolean mSendMeetingMinutesMail;

    public MeetingRequestBody(int channelId, String meetingName, boolean mailNotification) {
        this.mChannelId = channelId;
        this.mMeetingName = meetingName;
        this.mSendMeetingMinutesMail = mailNotification;
    }

    /**
     * Sets only the name. The channel id stays null and the mail flag is false.
     */
    public MeetingRequestBody(String meetingName) {
        this.mMeetingName = meetingName;
    }

    public void setChannelId(int channelId) {
        this.mChannelId = channelId;
    }

    public void setMeetingName(String meetingName) {
        this.mMeetingName = meetingName;
    }
}
