/*
 * Declares the get and set accessor pair for each stored field of a Stripe subscription, holding
 * its plan, state, billing period and proration figures.
 */
package io.realm;

public interface com_calriro_goodtalk_android_data_local_realm_StripeSubscriptionRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$plan();
    public void realmSet$plan(String value);
    public String realmGet$endsAt();
    public void realmSet$endsAt(String value);
    /**
     * quantity and previousQuantity are separate int fields, so a change is seen only by reading
     * both.
     */
    public int realmGet$quantity();
    public void realmSet$quantity(int value);
    public int realmGet$previousQuantity();
    public void realmSet$previousQuantity(int value);
    public String realmGet$trialEndsAt();
    public void realmSet$trialEndsAt(String value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public String realmGet$currentPeriodStart();
    public void realmSet$currentPeriodStart(String value);
    public String realmGet$currentPeriodEnd();
    public void realmSet$currentPeriodEnd(String value);
    /**
     * The amount owed is an int, while its payment due date is kept as a String.
     */
    public int realmGet$prorationsAmountOwed();
    public void realmSet$prorationsAmountOwed(int value);
    public String realmGet$prorationsPaymentDue();
    public void realmSet$prorationsPaymentDue(String value);
}
