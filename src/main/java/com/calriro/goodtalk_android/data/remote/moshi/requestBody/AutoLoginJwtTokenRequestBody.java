/*
 * Wraps an auto-login token, sent under the JSON key "token".
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

public class AutoLoginJwtTokenRequestBody {

    @Json(name = "token")
    protected String autoLoginToken;

    public AutoLoginJwtTokenRequestBody(String autoLoginToken) {
        this.autoLoginToken = autoLoginToken;
    }
}
