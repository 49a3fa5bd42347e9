/*
 * Carries the JSON body for creating with a Google token. The accepted-terms flag is always true.
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

public class CreateSoapBoxGoogleRequestBody {

    @Json(name = "accepted-terms")
    boolean hasAcceptedTerms = true;

    @Json(name = "token")
    String token;

    public CreateSoapBoxGoogleRequestBody(String token) {
        this.token = token;
    }
}
