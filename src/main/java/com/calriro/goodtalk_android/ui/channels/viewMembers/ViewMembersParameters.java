/*
 * Carries the channel id, member count and manager flag for the view-members screen. It is built
 * either from explicit values or by reading them back from ActivityParameters. createBundle writes
 * the three values under the same keys that the reading constructor looks up, so the two must stay
 * in step.
 */
package com.calriro.goodtalk_android.ui.channels.viewMembers;

import android.os.Bundle;

import com.calriro.goodtalk_android.ui.navigation.IParameters;
import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

public class ViewMembersParameters implements IParameters {

    private Integer mChannelId;
    private Integer mMembersCount;
    private Boolean mIsManager;

    public ViewMembersParameters(Integer channelId, Integer membersCount, Boolean isManager) {
        mChannelId = channelId;
        mMembersCount = membersCount;
        mIsManager = isManager;
    }

    public ViewMembersParameters(ActivityParameters parameters) {
        // A null default is passed for channelId, so getChannelId can return null when the key is
        // absent. memberCount falls back to 0 and isManager to false.
        mChannelId = parameters.getInt("channelId", null);
        mMembersCount = parameters.getInt("memberCount", 0);
        mIsManager = parameters.getBoolean("isManager", false);
    }

    public Integer getChannelId() {
        return mChannelId;
    }

    public Integer getMembersCount() {
        return mMembersCount;
    }

    public Boolean isManager() {
        return mIsManager;
    }

    @Override
    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("channelId", mChannelId);
        // The key is "memberCount", not "membersCount", matching the read in the
        // ActivityParameters constructor.
        bundle.putSerializable("memberCount", mMembersCount);
        bundle.putSerializable("isManager", mIsManager);
        return bundle;
    }
}
