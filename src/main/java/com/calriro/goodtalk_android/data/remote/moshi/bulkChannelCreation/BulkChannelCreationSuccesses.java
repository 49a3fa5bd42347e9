/*
 * Holds one successful entry of a bulk channel creation: the request identifier and the numeric id
 * of the channel created for it.
 */
package com.calriro.goodtalk_android.data.remote.moshi.bulkChannelCreation;

import com.squareup.moshi.Json;

public class BulkChannelCreationSuccesses {

    @Json(name = "channel-id")
    protected int channelId;

    @Json(name = "identifier")
    protected String identifier;

    public String getIdentifier() {
        return identifier;
    }

    public int getChannelId() {
        return channelId;
    }
}
