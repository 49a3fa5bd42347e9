/*
 * JSON:API devices resource holding a device's type, token, version and timestamps.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "devices")
public class Device extends Resource {

    @Json(name = "type")
    protected String type;
    @Json(name = "token")
    protected String token;
    @Json(name = "version")
    protected String version;

    /**
     * The key uses an underscore, not a hyphen.
     */
    @Json(name = "created_at")
    protected String createdAt;

    @Json(name = "updated_at")
    protected String updatedAt;
}
