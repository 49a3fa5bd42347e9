/*
 * Declares the soapbox operations split between the remote API and local Realm storage: finding a
 * soapbox by subdomain, creating one through a Slack code or a Google token id (both yielding a
 * JwtToken), fetching and updating by slug or id, and saving soapboxes with their settings and
 * Stripe subscription into a caller-supplied Realm.
 */
package com.calriro.goodtalk_android.data.entity.soapbox;

import com.calriro.goodtalk_android.data.local.realm.SoapboxRealm;
import com.calriro.goodtalk_android.data.local.realm.SoapboxSettingsRealm;
import com.calriro.goodtalk_android.data.local.realm.StripeSubscriptionRealm;
import com.calriro.goodtalk_android.data.remote.moshi.JwtToken;
import com.calriro.goodtalk_android.data.remote.moshi.Soapbox;
import com.calriro.goodtalk_android.data.remote.moshi.SoapboxSettings;
import com.calriro.goodtalk_android.data.remote.moshi.StripeSubscription;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.realm.Realm;

public interface SoapboxDataSource {

    Completable findSoapbox(String subdomain);

    Single<JwtToken> createSoapboxWithSlack(String name, String code);

    Single<JwtToken> createSoapboxWithGoogle(String tokenId);

    Single<SoapboxRealm> getSoapbox(String soapboxSlug);

    Single<SoapboxRealm> updateSoapbox(int soapboxId, String name, String soapbox_slug);

    /**
     * Takes the id as a String; the local implementation parses it as an integer.
     */
    SoapboxRealm getSoapboxByIdFromRealm(String soapboxId);

    Single<SoapboxRealm> getSoapbox(String soapboxSlug, Realm realmInstance);

    SoapboxRealm saveSoapbox(Soapbox soapbox, Realm realmInstance);

    SoapboxRealm saveNestedSoapbox(Soapbox soapbox, Realm realmInstance);

    SoapboxSettingsRealm saveSoapboxSettings(SoapboxSettings soapboxSetting, Realm realmInstance);

    StripeSubscriptionRealm saveNestedStripeSubscription(StripeSubscription stripeSubscription, Realm realmInstance);

}
