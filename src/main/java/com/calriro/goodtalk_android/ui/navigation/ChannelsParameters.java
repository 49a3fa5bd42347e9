/*
 * Carries an optional channel id and item id between screens. Both are nullable and are either set
 * through chaining setters before createBundle or restored from received ActivityParameters.
 */
package com.calriro.goodtalk_android.ui.navigation;

import android.os.Bundle;

import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

public class ChannelsParameters implements IParameters{

    /**
     * Integer rather than int, so null means the value was not given; protected, so subclasses can
     * set the fields directly.
     */
    protected Integer channelId;
    protected Integer itemId;

    public ChannelsParameters(){

    }

    public ChannelsParameters(ActivityParameters activityParameters){
        this.channelId = activityParameters.getInt(CHANNEL_ID, null);
        this.itemId = activityParameters.getInt(ITEM_ID, null);
    }

    @Override
    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CHANNEL_ID, channelId);
        bundle.putSerializable(ITEM_ID, itemId);
        return bundle;
    }

    public Integer getChannelId() {
        return channelId;
    }

    /**
     * Returns this so calls chain, for example new
     * ChannelsParameters().setChannelId(4).setItemId(9).createBundle().
     */
    public ChannelsParameters setChannelId(Integer channelId) {
        this.channelId = channelId;
        return this;
    }

    public Integer getItemId() {
        return itemId;
    }

    public ChannelsParameters setItemId(Integer itemId) {
        this.itemId = itemId;
        return this;
    }
}
