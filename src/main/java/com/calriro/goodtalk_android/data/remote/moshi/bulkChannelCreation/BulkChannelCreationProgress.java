/*
 * Holds the progress block of a bulk channel creation: a status string plus completed and total
 * counts.
 */
package com.calriro.goodtalk_android.data.remote.moshi.bulkChannelCreation;

import com.squareup.moshi.Json;

public class BulkChannelCreationProgress {

    /**
     * These constants are the status values that callers can compare against getStatus().
     */
    public static final String STATUS_COMPLETED = "completed";
    public static final String STATUS_IN_PROGRESS = "in-progress";

    @Json(name = "status")
    protected String status;

    /**
     * These are primitive ints, so they read 0 when the key is absent. For example, completed 3
     * with total 5 means three of five channels are done.
     */
    @Json(name = "completed")
    protected int completed;

    @Json(name = "total")
    protected int total;

    public String getStatus() {
        return status;
    }

    public int getCompleted() {
        return completed;
    }

    public int getTotal() {
        return total;
    }
}
