/*
 * Carries the channel id and type into the settings screen. Values are either passed in directly
 * or read from ActivityParameters, and createBundle packs them for launching.
 */
package com.calriro.goodtalk_android.ui.channels.channelSettings;

import android.os.Bundle;

import com.calriro.goodtalk_android.ui.navigation.IParameters;
import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

public class SettingsParameters implements IParameters {
    private final static String TAG = "SettingsParameters";

    private Integer mChannelId;
    private String mChannelType;

    public SettingsParameters(Integer mChannelId, String mChannelType) {
        this.mChannelId = mChannelId;
        this.mChannelType = mChannelType;
    }

    public SettingsParameters(ActivityParameters data) {
        // Missing keys yield null instead of a default number, so an absent id stays
        // distinguishable.
        this.mChannelId = data.getInt("channelId", null);
        this.mChannelType = data.getString("channelType", null);
    }

    public Integer getChannelId() {
        return mChannelId;
    }

    public String getChannelType() {
        return mChannelType;
    }

    @Override
    public Bundle createBundle() {
        Bundle bundle = new Bundle();

        // The keys match those the ActivityParameters constructor reads, so a bundle made here
        // round-trips.
        bundle.putSerializable("channelId", mChannelId);
        bundle.putSerializable("channelType", mChannelType);

        return bundle;
    }
}
