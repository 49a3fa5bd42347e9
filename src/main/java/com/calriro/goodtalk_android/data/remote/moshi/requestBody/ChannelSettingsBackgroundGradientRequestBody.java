/*
 * Wraps the "value" string for a channel's background gradient setting.
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

public class ChannelSettingsBackgroundGradientRequestBody {

    @Json(name = "value")
    protected String value;

    public ChannelSettingsBackgroundGradientRequestBody(String value) {
        this.value = value;
    }
}
