/*
 * Carries the JSON body for a bulk channel creation: a "channels" array with one entry per channel
 * to create.
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class BulkChannelCreationsRequestBody {

    @Json(name = "channels")
    protected List<BulkChannelRequestBody> channels;

    /**
     * The caller's list is stored as given, and getChannels returns that same instance.
     */
    public BulkChannelCreationsRequestBody(ArrayList<BulkChannelRequestBody> channels) {
        this.channels = channels;
    }

    public List<BulkChannelRequestBody> getChannels() {
        return channels;
    }
}
