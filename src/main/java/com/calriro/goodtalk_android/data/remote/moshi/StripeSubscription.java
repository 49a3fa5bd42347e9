/*
 * Maps a subscription JSON:API resource, the target of Soapbox's subscription link: plan, state,
 * quantities, an amount owed, and period, trial and end timestamps, all dates kept as raw strings
 * for callers to parse.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "stripe-subscriptions")
public class StripeSubscription extends Resource {


    @Json(name = "plan")
    protected String plan;

    @Json(name = "state")
    protected String state;

    @Json(name = "trial-ends-at")
    protected String trialEndsAt;

    @Json(name = "ends-at")
    protected String endsAt;

    /**
     * The three int fields are primitives, so a missing key reads as 0 and cannot be told apart
     * from a real zero.
     */
    @Json(name = "previous-quantity")
    protected int previousQuantity;

    @Json(name = "quantity")
    protected int quantity;

    /**
     * Kept as a whole int; no unit or currency is attached here.
     */
    @Json(name = "prorations-amount-owed")
    protected int prorationsAmountOwed;

    @Json(name = "prorations-payment-due")
    protected String prorationsPaymentDue;

    @Json(name = "current-period-start")
    protected String currentPeriodStart;

    @Json(name = "current-period-end")
    protected String currentPeriodEnd;

    public String getPlan() {
        return plan;
    }

    public String getState() {
        return state;
    }

    public String getTrialEndsAt() {
        return trialEndsAt;
    }

    public String getEndsAt() {
        return endsAt;
    }

    public int getPreviousQuantity() {
        return previousQuantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getProrationsAmountOwed() {
        return prorationsAmountOwed;
    }

    public String getProrationsPaymentDue() {
        return prorationsPaymentDue;
    }

    public String getCurrentPeriodStart() {
        return currentPeriodStart;
    }

    public String getCurrentPeriodEnd() {
        return currentPeriodEnd;
    }
}
