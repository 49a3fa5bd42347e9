/*
 * Wraps a single boolean "value" for updating a user's channel setting.
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

public class BooleanUserChannelSettingRequestBody {

    @Json(name = "value")
    protected boolean value;

    public BooleanUserChannelSettingRequestBody(boolean value) {
        this.value = value;
    }
}
