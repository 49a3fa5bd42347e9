/*
 * Stores one soapbox as a Realm row keyed by an integer id. set copies its scalar fields from the
 * network Soapbox. Neither the Stripe subscription nor the settings list is touched by set. The
 * subscription is linked by the set overload that saves it through SoapboxLocalDataSource in the
 * caller's Realm, and the settings list is replaced through setSettings.
 */
package com.calriro.goodtalk_android.data.local.realm;

import com.calriro.goodtalk_android.data.entity.soapbox.SoapboxLocalDataSource;
import com.calriro.goodtalk_android.data.remote.moshi.Soapbox;
import com.calriro.goodtalk_android.data.remote.moshi.StripeSubscription;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SoapboxRealm extends RealmObject {

  @PrimaryKey protected int id;
  protected String slug;
  protected String name;
  protected String createdAt;
  protected String updatedAt;
  protected String slackTeamId;
  protected String microsoftTeamId;
  protected String plan;
  protected StripeSubscriptionRealm stripeSubscription;
  protected RealmList<SoapboxSettingsRealm> soapboxSettings;
  protected boolean hasLaunched;

  public SoapboxRealm() {
    super();
    // An object built with this constructor starts with an empty settings list, so getSettings
    // does not return null before setSettings runs.
    soapboxSettings = new RealmList<>();
  }

  public void set(Soapbox soapbox) {
    slug = soapbox.getSlug();
    name = soapbox.getName();
    createdAt = soapbox.getCreatedAt();
    updatedAt = soapbox.getUpdatedAt();
    slackTeamId = soapbox.getSlackTeamId();
    microsoftTeamId = soapbox.getMicrosoftTeamId();
    plan = soapbox.getPlan();
    hasLaunched = soapbox.hasLaunched();
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getSlug() {
    return slug;
  }

  public String getCreatedAt() {
    return createdAt;
  }

  public String getUpdatedAt() {
    return updatedAt;
  }

  public String getSlackTeamId() {
    return slackTeamId;
  }

  public String getMicrosoftTeamId() {
    return microsoftTeamId;
  }

  public String getPlan() {
    return plan;
  }

  public void setSettings(RealmList<SoapboxSettingsRealm> settings) {
    // Replaces the whole list; entries of the previous list are not merged in.
    soapboxSettings = settings;
  }

  public RealmList<SoapboxSettingsRealm> getSettings() {
    return soapboxSettings;
  }

  public boolean hasLaunched() {
    return hasLaunched;
  }

  public void set(StripeSubscription stripeSubscription,
                  SoapboxLocalDataSource soapboxLocalDataSource,
                  Realm realm) {
    if (stripeSubscription != null) {
      // The subscription is saved first and then read back by id, so the link targets the stored
      // subscription row.
      soapboxLocalDataSource.saveNestedStripeSubscription(stripeSubscription, realm);
      this.stripeSubscription = soapboxLocalDataSource.getStripeSubscriptionByIdFromRealm(stripeSubscription.getId(), realm);
    } else {
      // A null subscription clears the link, so a soapbox sent without one drops any earlier
      // subscription.
      this.stripeSubscription = null;
    }
  }

  public StripeSubscriptionRealm getStripeSubscription() {
    return stripeSubscription;
  }
}
