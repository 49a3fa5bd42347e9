/*
 * Realm copy of a billing subscription. set copies every remote field except the primary key id.
 * Date fields are kept as strings and parsed on demand with the pattern yyyy-MM-dd HH:mm:ss by the
 * derived-value methods. All three of those methods read currentPeriodEnd, and getPlanDuration
 * also reads currentPeriodStart, so those strings need to be present before they are called. The
 * string constants list the plan and state values, and two member-less annotations tag the plan
 * and state fields.
 */
package com.calriro.goodtalk_android.data.local.realm;

import com.calriro.goodtalk_android.data.remote.moshi.StripeSubscription;
import com.calriro.goodtalk_android.utilities.DateFormatHelper;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

public class StripeSubscriptionRealm extends RealmObject {
    @PrimaryKey
    protected int id;
    @StripeSubscriptionPlan
    protected String plan;
    @StripeSubscriptionState
    protected String state;
    protected int prorationsAmountOwed;
    protected int previousQuantity;
    protected int quantity;
    protected String trialEndsAt;
    protected String endsAt;
    protected String currentPeriodStart;
    protected String currentPeriodEnd;
    protected String prorationsPaymentDue;

    public void set(StripeSubscription s) {
        setPlan(s.getPlan());
        setState(s.getState());
        setTrialEndsAt(s.getTrialEndsAt());
        setEndsAt(s.getEndsAt());
        setPreviousQuantity(s.getPreviousQuantity());
        setQuantity(s.getQuantity());
        setProrationsAmountOwed(s.getProrationsAmountOwed());
        setProrationsPaymentDue(s.getProrationsPaymentDue());
        setCurrentPeriodStart(s.getCurrentPeriodStart());
        setCurrentPeriodEnd(s.getCurrentPeriodEnd());
    }

    private void setPlan(String plan) {
        this.plan = plan;
    }

    private void setState(String state) {
        this.state = state;
    }

    private void setTrialEndsAt(String trialEndsAt) {
        this.trialEndsAt = trialEndsAt;
    }

    private void setEndsAt(String endsAt) {
        this.endsAt = endsAt;
    }

    private void setPreviousQuantity(int previousQuantity) {
        this.previousQuantity = previousQuantity;
    }

    private void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    private void setProrationsAmountOwed(int prorationsAmountOwed) {
        this.prorationsAmountOwed = prorationsAmountOwed;
    }

    private void setProrationsPaymentDue(String prorationsPaymentDue) {
        this.prorationsPaymentDue = prorationsPaymentDue;
    }

    private void setCurrentPeriodStart(String currentPeriodStart) {
        this.currentPeriodStart = currentPeriodStart;
    }

    private void setCurrentPeriodEnd(String currentPeriodEnd) {
        this.currentPeriodEnd = currentPeriodEnd;
    }

    public int getId() {
        return id;
    }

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

    /**
     * Counts whole days from now until currentPeriodEnd. DAYS.convert truncates toward zero, so 36
     * hours left gives 1 and 36 hours already past gives -1.
     */
    public long getDaysTillTrialEnds() {
        long endTime = DateFormatHelper.getTimeMs("yyyy-MM-dd HH:mm:ss", currentPeriodEnd);
        long nowInMs = System.currentTimeMillis();
        long diffInMs = endTime - nowInMs;

        return TimeUnit.DAYS.convert(diffInMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns true only when the end time parses and lies before now. When getTimeMs returns null,
     * the period counts as not ended.
     */
    public boolean hasCurrentSubscriptionPeriodEnded() {
        Long endTime = DateFormatHelper.getTimeMs("yyyy-MM-dd HH:mm:ss", currentPeriodEnd);

        if (endTime == null) {
            return false;
        }

        long nowInMs = System.currentTimeMillis();

        return endTime < nowInMs;
    }

    /**
     * Classifies the plan by the length of the current period in whole days. A 30-day period gives
     * 30 < 31 and so monthly, while a 365-day period gives yearly. Any period of 31 days or more
     * is yearly.
     */
    public String getPlanDuration() {
        long startTime = DateFormatHelper.getTimeMs("yyyy-MM-dd HH:mm:ss", getCurrentPeriodStart());
        long endTime = DateFormatHelper.getTimeMs("yyyy-MM-dd HH:mm:ss", getCurrentPeriodEnd());
        long diffInMs = endTime - startTime;
        long diff = TimeUnit.DAYS.convert(diffInMs, TimeUnit.MILLISECONDS);

        if (diff < 31) {
            return PLAN_DURATION_MONTH;
        }

        return PLAN_DURATION_YEARLY;
    }

    public static final String STATE_RECURRING = "recurring";
    public static final String STATE_ON_TRIAL = "on-trial";
    public static final String STATE_ON_GRACE_PERIOD = "on-grace-period";

    /**
     * Source-retention marker with no members, placed on the state field to pair it with the
     * STATE_ constants. Nothing checks the values at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StripeSubscriptionState {
    }

    public static final String PLAN_PRO = "pro";
    public static final String PLAN_PREMIUM = "premium";
    public static final String PLAN_FREE = "free";
    public static final String PLAN_DURATION_MONTH = "monthly";
    public static final String PLAN_DURATION_YEARLY = "yearly";

    /**
     * Marker for the plan field, paired with the PLAN_ constants. The PLAN_DURATION_ values are
     * not stored in a field; getPlanDuration returns them instead.
     */
    public @interface StripeSubscriptionPlan {
    }
}
