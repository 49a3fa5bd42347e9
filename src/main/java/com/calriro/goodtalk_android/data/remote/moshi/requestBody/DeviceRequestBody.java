/*
 * Carries the JSON body for registering a device token. The constructor fixes the type to
 * "android" and takes the version from DeviceManager.VERSION.
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.calriro.goodtalk_android.ui.DeviceManager;
import com.squareup.moshi.Json;

public class DeviceRequestBody {

    @Json(name = "token")
    protected String token;

    @Json(name = "type")
    protected String type;

    @Json(name = "version")
    protected String version;

    public DeviceRequestBody(String token) {
        this.token = token;
        this.type = "android";
        this.version = DeviceManager.VERSION;
    }
}
