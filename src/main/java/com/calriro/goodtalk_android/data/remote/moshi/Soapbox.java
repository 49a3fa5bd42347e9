/*
 * Maps a soapbox JSON:API resource: its name, slug, plan, launch flag, two external team ids and
 * timestamps, with a to-many link to its settings and a to-one link to its subscription. Links are
 * resolved from the document the resource came from.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "soapbox")
public class Soapbox extends Resource {

    @Json(name = "name")
    protected String name;

    @Json(name = "slug")
    protected String slug;

    @Json(name = "plan")
    protected String plan;

    /**
     * Primitive, so a missing has-launched key reads as false.
     */
    @Json(name = "has-launched")
    protected boolean hasLaunched;

    @Json(name = "slack-team-id")
    protected String slackTeamId;

    @Json(name = "microsoft-team-id")
    protected String microsoftTeamId;

    @Json(name = "created-at")
    protected String createdAt;

    @Json(name = "updated-at")
    protected String updatedAt;

    /**
     * The JSON key is settings, though the field and getter say soapboxSettings.
     */
    @Json(name = "settings")
    protected HasMany<SoapboxSettings> soapboxSettings;

    @Json(name = "stripe-subscription")
    protected HasOne<StripeSubscription> stripeSubscription;

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getSlackTeamId() {
        return slackTeamId;
    }
    public String getMicrosoftTeamId() {
        return microsoftTeamId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getPlan() {
        return plan;
    }

    /**
     * Returns null, not an empty list, when the payload has no settings relationship, so callers
     * need a null check before iterating.
     */
    public List<SoapboxSettings> getSoapboxSettings() {
        return soapboxSettings != null ? soapboxSettings.get(getDocument()) : null;
    }

    public StripeSubscription getStripeSubscription() {
        return stripeSubscription != null ? stripeSubscription.get(getDocument()) : null;
    }

    public boolean hasLaunched() {
        return hasLaunched;
    }
}
