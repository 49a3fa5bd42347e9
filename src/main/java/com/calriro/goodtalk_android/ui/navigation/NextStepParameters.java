/*
 * Carries a next-step id, a channel id and a request code between screens. It is built from ids or
 * from received ActivityParameters, and createBundle writes the three keys that constructor reads.
 */
package com.calriro.goodtalk_android.ui.navigation;

import android.os.Bundle;

import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

public class NextStepParameters implements IParameters{

    private int mNextStepId;
    private int mChannelId;
    private  int mRequestCode;


    public NextStepParameters(int nextStepId, int channelId){
        this.mNextStepId = nextStepId;
        this.mChannelId = channelId;
    }

    /**
     * The channel id and request code stay 0 unless setRequestCode is called; the channel id has
     * no setter.
     */
    public NextStepParameters(int nextStepId){
        this.mNextStepId = nextStepId;
    }

    public NextStepParameters(ActivityParameters activityParameters){
        this.mNextStepId = activityParameters.getInt(NEXT_STEP_ID);
        this.mRequestCode = activityParameters.getInt(REQUEST_CODE);
        this.mChannelId = activityParameters.getInt(CHANNEL_ID);
    }

    @Override
    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        // Two values go in as Serializable and the channel id through putInt, while the receiving
        // constructor reads all three with getInt.
        bundle.putSerializable(NEXT_STEP_ID, mNextStepId);
        bundle.putSerializable(REQUEST_CODE, mRequestCode);
        bundle.putInt(CHANNEL_ID, mChannelId);

        return bundle;
    }

    public int getNextStepId() {
        return mNextStepId;
    }

    public int getRequestCode(){return mRequestCode;}
    public int getChannelId(){return mChannelId;}

    public void setRequestCode(int requestCode){
        this.mRequestCode = requestCode;
    }
}
