/*
 * Carries the add-item screen's inputs between activities. Callers build it from a channel id plus
 * either channel details or an existing item's id and title. createBundle writes each field under
 * a fixed string key, and the ActivityParameters constructor reads the same keys back on the
 * receiving side, so the keys in both places must stay identical.
 */
package com.calriro.goodtalk_android.ui.navigation;

import android.os.Bundle;

import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

public class AddItemParameters implements IParameters {

    private Integer channelId;
    private Integer mItemId;
    private String mItemTitle;
    private String channelDescription;
    private String channelName;
    private Integer mRequestCode;

    public AddItemParameters(Integer channelId) {
        this.channelId = channelId;
    }

    public AddItemParameters(Integer channelId, String description, String channelName) {
        this.channelId = channelId;
        this.channelDescription = description;
        this.channelName = channelName;
    }

    public AddItemParameters(Integer channelId, Integer itemId, String itemTitle) {
        this.channelId = channelId;
        this.mItemId = itemId;
        this.mItemTitle = itemTitle;
    }

    /**
     * Fields whose keys are absent come back null. createBundle stores itemId and requestCode with
     * putSerializable, so a null Integer survives the round trip.
     */
    public AddItemParameters(ActivityParameters activityParameters) {

        this.channelId = activityParameters.getInt("channelId", null);
        this.channelDescription = activityParameters.getString("channelDescription", null);
        this.channelName = activityParameters.getString("channelName", null);
        this.mItemId = activityParameters.getInt("itemId", null);
        this.mItemTitle = activityParameters.getString("itemTitle", null);
        this.mRequestCode = activityParameters.getInt("requestCode");
    }

    /**
     * Unboxes channelId, so it throws NullPointerException if channelId is null, for example after
     * restoring from extras that lack "channelId".
     */
    public int getChannelId() {
        return channelId;
    }

    public Integer getItemId() {
        return mItemId;
    }

    public String getItemTitle() {
        return mItemTitle;
    }

    public  String getChannelDescription() {
        return channelDescription;
    }

    public  String getChannelName() {
        return channelName;
    }

    public Integer getRequestCode() {
        return mRequestCode;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setRequestCode(Integer requestCode) {
        this.mRequestCode = requestCode;
    }

    @Override
    public Bundle createBundle() {
        Bundle extras = new Bundle();

        // putInt unboxes channelId, so channelId must be non-null before bundling.
        extras.putInt("channelId", channelId);
        extras.putString("channelDescription", channelDescription);
        extras.putString("channelName", channelName);
        extras.putSerializable("itemId", mItemId);
        extras.putString("itemTitle", mItemTitle);
        extras.putSerializable("requestCode", mRequestCode);

        return extras;
    }
}
