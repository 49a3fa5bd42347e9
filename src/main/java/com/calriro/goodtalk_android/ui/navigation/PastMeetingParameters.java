/*
 * Identifies a past meeting by channel id and meeting id, optionally with a meeting name or an
 * item id, for passing between screens. Each three-argument constructor sets a different optional
 * field. createBundle writes all four keys, and the ActivityParameters constructor reads them
 * back.
 */
package com.calriro.goodtalk_android.ui.navigation;

import android.os.Bundle;

import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

public class PastMeetingParameters implements IParameters {

    private int mChannelId;
    private int mMeetingId;
    private String mMeetingName;
    /**
     * Nullable so that "no item" can be bundled and restored as null.
     */
    private Integer itemId;

    public PastMeetingParameters(int channelId, int meetingId) {
        this.mChannelId = channelId;
        this.mMeetingId = meetingId;
    }

    public PastMeetingParameters(int channelId, int meetingId, String meetingName){
        this.mChannelId = channelId;
        this.mMeetingId = meetingId;
        this.mMeetingName = meetingName;
    }

    /**
     * Alongside the String overload above, a call such as new PastMeetingParameters(1, 2, null) is
     * ambiguous and does not compile; cast the null to Integer or String to pick one.
     */
    public PastMeetingParameters(int channelId, int meetingId, Integer ItemId){
        this.mChannelId = channelId;
        this.mMeetingId = meetingId;
        this.itemId = ItemId;
    }

    public PastMeetingParameters(ActivityParameters activityParameters){
        this.mChannelId = activityParameters.getInt(CHANNEL_ID);
        this.mMeetingId = activityParameters.getInt(MEETING_ID);
        this.mMeetingName = activityParameters.getString(MEETING_NAME, null);
        this.itemId = activityParameters.getInt(ITEM_ID, null);
    }

    @Override
    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CHANNEL_ID, mChannelId);
        bundle.putSerializable(MEETING_ID, mMeetingId);
        bundle.putSerializable(MEETING_NAME, mMeetingName);
        bundle.putSerializable(ITEM_ID, itemId);
        return bundle;
    }

    public int getChannelId() {
        return mChannelId;
    }

    public int getMeetingId() {
        return mMeetingId;
    }

    public String getMeetingName() {
        return mMeetingName;
    }

    public Integer getItemId(){return itemId;}
}
