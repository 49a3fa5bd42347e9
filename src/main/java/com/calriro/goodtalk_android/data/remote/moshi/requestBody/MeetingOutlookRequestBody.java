/*
 * Wraps an integer rating, sent under the key "outlook".
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

public class MeetingOutlookRequestBody {

    @Json(name = "outlook")
    protected int mOutlookRating;

    public MeetingOutlookRequestBody(int rating) {
        this.mOutlookRating = rating;
    }

    public void setOutlookRating(int outlookRating) {
        this.mOutlookRating = outlookRating;
    }
}
