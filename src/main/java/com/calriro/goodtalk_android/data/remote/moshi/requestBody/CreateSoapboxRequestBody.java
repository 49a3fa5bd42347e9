/*
 * Carries the JSON body for creating from an authorization code and redirect URI. All fields are
 * final.
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

public class CreateSoapboxRequestBody {

    @Json(name = "code")
    protected final String authCode;

    @Json(name = "redirectUri")
    protected final String redirectUri;

    @Json(name = "accepted-terms")
    protected final boolean hasAcceptedTerms;

    public CreateSoapboxRequestBody(String authCode, String redirectUri) {
        this.authCode = authCode;
        this.redirectUri = redirectUri;
        // The constructor fixes the terms flag to true, and no setter exists to change it.
        this.hasAcceptedTerms = true;
    }
}
