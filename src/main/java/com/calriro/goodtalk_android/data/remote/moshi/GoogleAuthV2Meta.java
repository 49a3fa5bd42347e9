/*
 * Value object for an auth meta block holding a token, slug, email and whether domain limiting is
 * allowed. It is built through the constructor, which GoogleAuthV2MetaAdapter calls after reading
 * each field, and is read back through the getters.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

public class GoogleAuthV2Meta {
    @Json(name = "token")
    String token;

    @Json(name = "slug")
    String slug;

    @Json(name = "email")
    String email;

    @Json(name = "domain-limit-allowed")
    boolean domainLimitAllowed;

    public GoogleAuthV2Meta(String token, String slug, String email, boolean domainLimitAllowed) {
        this.token = token;
        this.slug = slug;
        this.email = email;
        this.domainLimitAllowed = domainLimitAllowed;
    }

    public String getToken() {
        return token;
    }

    public String getSlug() {
        return slug;
    }

    public String getEmail() {
        return email;
    }

    public boolean isDomainLimitAllowed() {
        return domainLimitAllowed;
    }
}
