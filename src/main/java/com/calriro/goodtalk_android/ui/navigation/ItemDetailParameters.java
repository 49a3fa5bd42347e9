/*
 * Carries an item id, an optional channel id and an optional request code to an item detail
 * screen. Values come either from the constructors or from ActivityParameters, and createBundle
 * writes all three under the keys that constructor reads.
 */
package com.calriro.goodtalk_android.ui.navigation;

import android.os.Bundle;

import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

public class ItemDetailParameters  implements IParameters{

    /**
     * Integer rather than int so each field can be null, which putSerializable preserves in the
     * bundle.
     */
    private Integer mItemId;
    private Integer mChannelId;
    private Integer mRequestCode;



    public ItemDetailParameters(Integer itemId, Integer channelId){
        this.mItemId = itemId;
        this.mChannelId = channelId;
    }

    /**
     * Leaves the channel id and the request code null; setRequestCode can add the request code
     * before bundling.
     */
    public ItemDetailParameters(Integer itemId){
        this.mItemId = itemId;
        this.mChannelId = null;
    }

    public ItemDetailParameters(ActivityParameters activityParameters){
        this.mItemId = activityParameters.getInt(IParameters.ITEM_ID, null);
        this.mChannelId = activityParameters.getInt(IParameters.CHANNEL_ID, null);
        this.mRequestCode = activityParameters.getInt(IParameters.REQUEST_CODE, null);

    }

    @Override
    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(IParameters.ITEM_ID, mItemId);
        bundle.putSerializable(IParameters.CHANNEL_ID, mChannelId);
        bundle.putSerializable(IParameters.REQUEST_CODE, mRequestCode);
        return bundle;
    }

    public Integer getItemId() {
        return mItemId;
    }
    public Integer getChannelId() {
        return mChannelId;
    }
    public Integer getRequestCode(){return mRequestCode;}

    public void setRequestCode(int requestCode){
        this.mRequestCode = requestCode;
    }
}
