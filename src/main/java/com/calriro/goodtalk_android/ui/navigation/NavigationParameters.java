/*
 * Holds general navigation values: a request code, a bulk channel creation status id and a list of
 * bulk-created channels. The protected fields are set through setters or the ActivityParameters
 * constructor. createBundle writes all three under the keys that constructor reads.
 */
package com.calriro.goodtalk_android.ui.navigation;

import android.os.Bundle;

import com.calriro.goodtalk_android.data.local.BulkChannel;
import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

import java.util.ArrayList;

public class NavigationParameters implements IParameters {

    protected int requestCode = -1;
    /**
     * Starts at 0 in a new instance, while the ActivityParameters constructor passes -1 as its
     * fallback. An object built empty and one read from a bundle without this key therefore hold
     * different values.
     */
    protected int bulkChannelsCreationStatusId;
    protected ArrayList<BulkChannel> bulkCreatedChannels;


    public NavigationParameters(){
    }

    public NavigationParameters(ActivityParameters activityParameters){
        this.requestCode = activityParameters.getInt(REQUEST_CODE, -1);
        this.bulkChannelsCreationStatusId = activityParameters.getInt(BULK_CHANNELS_CREATION_STATUS_ID, -1);
        this.bulkCreatedChannels = (ArrayList<BulkChannel>) activityParameters.getParcelableArrayList(BULK_CHANNELS, null);
    }

    @Override
    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(REQUEST_CODE, requestCode);
        bundle.putSerializable(BULK_CHANNELS_CREATION_STATUS_ID, bulkChannelsCreationStatusId);
        // BulkChannel must be Parcelable for putParcelableArrayList to accept this list.
        bundle.putParcelableArrayList(BULK_CHANNELS, bulkCreatedChannels);
        return bundle;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getBulkChannelsCreationStatusId() {
        return bulkChannelsCreationStatusId;
    }

    public void setBulkChannelsCreationStatusId(int bulkChannelsCreationStatusId) {
        this.bulkChannelsCreationStatusId = bulkChannelsCreationStatusId;
    }

    public ArrayList<BulkChannel> getBulkCreatedChannels() {
        return bulkCreatedChannels;
    }

    public void setBulkCreatedChannels(ArrayList<BulkChannel> bulkCreatedChannels) {
        this.bulkCreatedChannels = bulkCreatedChannels;
    }
}
