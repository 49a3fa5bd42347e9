package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

/**
 * Sends only the email. A null email yields an empty JSON object.
 */
public class FindSoapboxRequestBody {

    @Json(name = "email")
    protected String email;

    public FindSoapboxRequestBody(String email) {
        this.email = email;
    }
}
