/*
 * Carries the JSON body for an email authentication request. It sends an email address and a
 * numeric id under the key "soapbox-id".
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

public class AuthEmailRequestBody {

    @Json(name = "email")
    protected String email;

    @Json(name = "soapbox-id")
    protected int soapboxId;

    public AuthEmailRequestBody(String email, int soapboxId) {
        this.email = email;
        this.soapboxId = soapboxId;
    }
}
