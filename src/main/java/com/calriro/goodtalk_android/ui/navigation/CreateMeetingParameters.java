/*
 * Passes a channel type string to another screen. It is built either from the value when launching
 * or from received ActivityParameters, and createBundle stores it under CHANNEL_TYPE.
 */
package com.calriro.goodtalk_android.ui.navigation;

import android.os.Bundle;

import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

public class CreateMeetingParameters implements IParameters{

    private static final String TAG = "CreateMeetingParameters";

    /**
     * Set once in either constructor; there is no setter, so the value fixed at creation is the
     * one that gets bundled.
     */
    private String mChannelType;

    public CreateMeetingParameters(String channelType){
        this.mChannelType = channelType;
    }

    public CreateMeetingParameters(ActivityParameters activityParameters){
        this.mChannelType = activityParameters.getString(CHANNEL_TYPE);
    }

    @Override
    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CHANNEL_TYPE, mChannelType);
        return bundle;
    }

    public String getChannelType() {
        return mChannelType;
    }
}
