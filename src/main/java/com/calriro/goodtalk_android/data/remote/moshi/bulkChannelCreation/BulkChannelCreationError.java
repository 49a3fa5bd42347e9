/*
 * Holds one failed entry of a bulk channel creation: the error text and the identifier of the
 * entry it belongs to.
 */
package com.calriro.goodtalk_android.data.remote.moshi.bulkChannelCreation;

import com.squareup.moshi.Json;

public class BulkChannelCreationError {

    @Json(name = "error")
    protected String error;

    @Json(name = "identifier")
    protected String identifier;

    public String getIdentifier() {
        return identifier;
    }

    public String getError() {
        return error;
    }
}
