/*
 * Carries a name and a slug, sent under "name" and "slug".
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

public class SoapboxRequestBody {

    @Json(name = "name")
    protected String name;

    @Json(name = "slug")
    protected String slug;

    public SoapboxRequestBody(String name, String slug) {
        this.name = name;
        this.slug = slug;
    }
}
