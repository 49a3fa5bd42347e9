/*
 * Carries the JSON body for a summary: the text under "body" and the item id under "item-id".
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.calriro.goodtalk_android.data.local.realm.SummaryRealm;
import com.squareup.moshi.Json;

public class SummaryRequestBody {

    /**
     * This is a primitive int, so it is 0 whenever a constructor other than the two-argument one
     * is used.
     */
    @Json(name = "item-id")
    protected int mItemId;

    @Json(name = "body")
    protected String mBody;

    public SummaryRequestBody(int itemId, String body) {
        this.mItemId = itemId;
        this.mBody = body;
    }

    public SummaryRequestBody(String body) {
        this.mBody = body;
    }

    /**
     * Copies only the body from the local summary. The item id is not taken from it and stays 0.
     */
    public SummaryRequestBody(SummaryRealm summaryRealm) {
        this.mBody = summaryRealm.getBody();
    }

    public void setBody(String body) {
        this.mBody = body;
    }
}
