/*
 * Moshi model holding the single token string from a JSON response.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

public class JwtToken {

    @Json(name = "token")
    protected String token;

    public String getToken() {
        return token;
    }
}
