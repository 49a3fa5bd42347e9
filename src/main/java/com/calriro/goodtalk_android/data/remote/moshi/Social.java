/*
 * Maps a socials JSON:API resource pairing a provider id with the user's id at that provider; a
 * missing provider-id reads as 0.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "socials")
public class Social extends Resource {

    @Json(name = "provider-id")
    int providerId;

    @Json(name = "provider-user-id")
    String providerUserId;

    public int getProviderId() {
        return providerId;
    }

    public String getProviderUserId() {
        return providerUserId;
    }


}
