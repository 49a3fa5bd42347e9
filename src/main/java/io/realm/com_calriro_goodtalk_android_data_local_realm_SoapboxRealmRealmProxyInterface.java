/*
 * Declares the get and set accessor pair for each stored field of the soapbox record, which links
 * one Stripe subscription and holds a list of settings.
 */
package io.realm;

import com.calriro.goodtalk_android.data.local.realm.SoapboxSettingsRealm;
import com.calriro.goodtalk_android.data.local.realm.StripeSubscriptionRealm;

public interface com_calriro_goodtalk_android_data_local_realm_SoapboxRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$slug();
    public void realmSet$slug(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$plan();
    public void realmSet$plan(String value);
    /**
     * Returns a single linked subscription object, separate from the plain plan String above.
     */
    public StripeSubscriptionRealm realmGet$stripeSubscription();
    public void realmSet$stripeSubscription(StripeSubscriptionRealm value);
    public boolean realmGet$hasLaunched();
    public void realmSet$hasLaunched(boolean value);
    /**
     * The settings are a to-many RealmList, so the setter takes a whole list rather than one entry
     * at a time.
     */
    public RealmList<SoapboxSettingsRealm> realmGet$soapboxSettings();
    public void realmSet$soapboxSettings(RealmList<SoapboxSettingsRealm> value);
    /**
     * The Microsoft and Slack team ids are two independent String fields, and either may be set
     * without the other.
     */
    public String realmGet$microsoftTeamId();
    public void realmSet$microsoftTeamId(String value);
    public String realmGet$slackTeamId();
    public void realmSet$slackTeamId(String value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
}
