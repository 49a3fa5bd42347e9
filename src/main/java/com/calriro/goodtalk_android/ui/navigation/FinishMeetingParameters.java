/*
 * Carries the data shown for a finished meeting: channel id, colour gradient, type, name, avatar,
 * closed and total item counts, and the user's role. The eight-argument constructor collects these
 * values and createBundle writes each under an IParameters key. The ActivityParameters constructor
 * reads the same keys on the receiving screen. There are no setters, so values are fixed at
 * construction.
 */
package com.calriro.goodtalk_android.ui.navigation;

import android.os.Bundle;

import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

public class FinishMeetingParameters implements IParameters {

    private static final String TAG = "FinishMeetingParameters";

    private int mChannelId;
    /**
     * Array of colour ints stored under CHANNEL_COLOR. It is kept by reference rather than copied,
     * so later changes by the caller show through.
     */
    private int[] mChannelGradient;
    private String mChannelType;
    private String mChannelName;
    private String mChannelAvatar;
    /**
     * The two counts pass through unchanged; for example, closedItems 3 and totalItems 5 are
     * bundled as 3 and 5, and nothing here relates one to the other.
     */
    private int mClosedItems;
    private int mTotalItems;
    private String mUserRole;

    public FinishMeetingParameters(int channelId, int[] channelGradient, String channelType, String channelName, String channelAvatar, int closedItems, int totalItems, String userRole) {
        this.mChannelId = channelId;
        this.mChannelGradient = channelGradient;
        this.mChannelType = channelType;
        this.mChannelName = channelName;
        this.mChannelAvatar = channelAvatar;
        this.mClosedItems = closedItems;
        this.mTotalItems = totalItems;
        this.mUserRole = userRole;
    }

    public FinishMeetingParameters(ActivityParameters activityParameters){
        this.mChannelId = activityParameters.getInt(CHANNEL_ID);
        this.mChannelGradient = activityParameters.getIntArray(CHANNEL_COLOR, null);
        this.mChannelType = activityParameters.getString(CHANNEL_TYPE);
        this.mChannelName = activityParameters.getString(CHANNEL_NAME);
        this.mChannelAvatar = activityParameters.getString(CHANNEL_AVATAR);
        this.mClosedItems = activityParameters.getInt(CLOSED_ITEMS);
        this.mTotalItems = activityParameters.getInt(TOTAL_ITEMS);
        this.mUserRole = activityParameters.getString(USER_ROLE);
    }

    @Override
    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        // Every field goes through putSerializable: ints are boxed to Integer and int[] is itself
        // Serializable, so one call form covers all eight values.
        bundle.putSerializable(CHANNEL_ID, mChannelId);
        bundle.putSerializable(CHANNEL_COLOR, mChannelGradient);
        bundle.putSerializable(CHANNEL_TYPE, mChannelType);
        bundle.putSerializable(CHANNEL_NAME, mChannelName);
        bundle.putSerializable(CHANNEL_AVATAR, mChannelAvatar);
        bundle.putSerializable(CLOSED_ITEMS, mClosedItems);
        bundle.putSerializable(TOTAL_ITEMS, mTotalItems);
        bundle.putSerializable(USER_ROLE, mUserRole);
        return bundle;
    }

    public int getChannelId() {
        return mChannelId;
    }

    public int[] getChannelGradient() {
        return mChannelGradient;
    }

    public String getChannelType() {
        return mChannelType;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public String getChannelAvatar() {
        return mChannelAvatar;
    }

    public int getClosedItems() {
        return mClosedItems;
    }

    public int getTotalItems() {
        return mTotalItems;
    }

    public String getUserRole() {
        return  mUserRole;
    }
}
