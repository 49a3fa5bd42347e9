/*
 * Maps a users JSON:API resource with profile strings, account flags, a last-active timestamp, and
 * links to one soapbox and many socials, resolved from the document the user was read from.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "users")
public class User extends Resource {

    @Json(name = "name")
    protected String name;

    @Json(name = "email")
    protected String email;

    @Json(name = "avatar")
    protected String avatar;

    @Json(name = "created-at")
    protected String createdAt;

    @Json(name = "updated-at")
    protected String updatedAt;

    @Json(name = "soapbox")
    protected HasOne<Soapbox> soapbox;

    @Json(name = "socials")
    protected HasMany<Social> socials;

    /**
     * isDeactivated, hasAcceptedTerms and isSystemUser are primitives, so a missing key reads as
     * false.
     */
    @Json(name = "is-deactivated")
    protected boolean isDeactivated;

    /**
     * The JSON key is accepted-terms, while the field and getter use hasAcceptedTerms.
     */
    @Json(name = "accepted-terms")
    protected boolean hasAcceptedTerms;

    @Json(name = "is-system-user")
    protected boolean isSystemUser;

    @Json(name = "last-active-at")
    protected String lastActiveAt;


    public String getName() {
        return name;
    }
    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() { return updatedAt; }

    /**
     * Null when the user carries no soapbox relationship.
     */
    public Soapbox getSoapbox() {
        return soapbox != null ? soapbox.get(getDocument()) : null;
    }

    /**
     * Returns null, not an empty list, when no socials relationship was sent.
     */
    public List<Social> getSocials() {
        return socials != null ? socials.get(getDocument()) : null;
    }

    public boolean isDeactivated() {
        return isDeactivated;
    }

    public String getLastActiveAt() {
        return lastActiveAt;
    }

    public boolean hasAcceptedTerms() {
        return hasAcceptedTerms;
    }

    public boolean isSystemUser() {
        return isSystemUser;
    }
}
