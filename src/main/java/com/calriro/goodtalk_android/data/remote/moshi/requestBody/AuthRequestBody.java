/*
 * Carries the JSON body for exchanging an authorization code. It sends the code, an optional slug
 * under "soapbox-slug", and the redirect URI.
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

public class AuthRequestBody {

    @Json(name = "code")
    protected String code;

    @Json(name = "soapbox-slug")
    protected String slug;

    @Json(name = "redirectUri")
    protected String redirectUri;


    public AuthRequestBody(String code, String slug, String redirectUri) {
        this.code = code;
        this.slug = slug;
        this.redirectUri = redirectUri;
    }

    /**
     * This constructor leaves slug null, so the body carries only the code and the redirect URI.
     */
    public AuthRequestBody(String code, String redirectUri) {
        this.code = code;
        this.redirectUri = redirectUri;
    }
}
