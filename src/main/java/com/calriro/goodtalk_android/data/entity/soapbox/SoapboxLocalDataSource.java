/*
 * Stores and reads soapboxes in Realm together with their settings list and Stripe subscription.
 * getSoapbox finds a row by slug, ignoring case, and getSoapboxByIdFromRealm by numeric id; both
 * hand out detached copies. saveSoapbox runs one transaction that upserts the soapbox and rebuilds
 * its settings through saveSoapboxSettings. saveNestedSoapbox, saveSoapboxSettings and
 * saveNestedStripeSubscription open no transaction and rely on one the caller has already begun.
 * deleteAllSoapboxesFromRealm clears every soapbox row in its own transaction.
 */
package com.calriro.goodtalk_android.data.entity.soapbox;

import android.util.Log;

import com.calriro.goodtalk_android.data.local.realm.SoapboxRealm;
import com.calriro.goodtalk_android.data.local.realm.SoapboxSettingsRealm;
import com.calriro.goodtalk_android.data.local.realm.StripeSubscriptionRealm;
import com.calriro.goodtalk_android.data.remote.moshi.JwtToken;
import com.calriro.goodtalk_android.data.remote.moshi.Soapbox;
import com.calriro.goodtalk_android.data.remote.moshi.SoapboxSettings;
import com.calriro.goodtalk_android.data.remote.moshi.StripeSubscription;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.realm.Case;
import io.realm.Realm;

import java.util.NoSuchElementException;

public class SoapboxLocalDataSource implements SoapboxDataSource {

    private static final String TAG = "SoapboxLocalDataSource";

    /**
     * Lazily created, unsynchronized singleton; destroyInstance clears it so the next getInstance
     * builds a new one.
     */
    private static SoapboxLocalDataSource INSTANCE = null;

    public static SoapboxLocalDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SoapboxLocalDataSource();
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    private SoapboxLocalDataSource() {

    }

    @Override
    public Single<SoapboxRealm> getSoapbox(String soapboxSlug) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // The overload copies the row out before close runs, so the Single's value remains
            // usable; the query runs at call time.
            return getSoapbox(soapboxSlug, realm);
        } finally {
            realm.close();
        }
    }

    @Override
    public Single<SoapboxRealm> getSoapbox(String soapboxSlug, Realm realmInstance) {
        Log.d(TAG, "Fetching soapbox from realm db with slug " + soapboxSlug);

        // Case-insensitive match, so slug "Team" finds a row stored as "team"; findFirst returns
        // the first if several differ only in case.
        SoapboxRealm soapboxRealmEntity = realmInstance.where(SoapboxRealm.class)
                .equalTo("slug", soapboxSlug, Case.INSENSITIVE).findFirst();
        if (soapboxRealmEntity == null) {
            // A missing slug surfaces as a NoSuchElementException in onError rather than a null
            // value.
            return Single.error(new NoSuchElementException("No soapbox with slug " + soapboxSlug));
        }
        return Single.just(realmInstance.copyFromRealm(soapboxRealmEntity));
    }

    @Override
    public SoapboxRealm saveSoapbox(Soapbox soapbox, Realm realmInstance) {
        Log.d(TAG, "Saving soapbox in realm with id " + soapbox.getId());
        realmInstance.beginTransaction();
        // Upsert by numeric id; createObject relies on the transaction begun above.
        SoapboxRealm soapboxRealm = getSoapboxByIdFromRealm(soapbox.getId(), realmInstance);
        if (soapboxRealm == null) {
            soapboxRealm = realmInstance.createObject(SoapboxRealm.class, soapbox.getId());
        }
        soapboxRealm.set(soapbox);

        // The settings list is cleared and rebuilt only when the response carries at least one
        // setting; a null or empty list leaves the stored settings untouched.
        if (soapbox.getSoapboxSettings() != null && !soapbox.getSoapboxSettings().isEmpty()) {
            soapboxRealm.getSettings().clear();
            for (SoapboxSettings soapboxSetting : soapbox.getSoapboxSettings()) {
                // Runs inside this method's transaction, since saveSoapboxSettings does not begin
                // its own.
                SoapboxSettingsRealm soapboxSettingRealmEntity = saveSoapboxSettings(soapboxSetting, realmInstance);
                soapboxRealm.getSettings().add(soapboxSettingRealmEntity);
            }
        }

        realmInstance.copyToRealmOrUpdate(soapboxRealm);
        realmInstance.commitTransaction();

        return realmInstance.copyFromRealm(soapboxRealm);
    }

    @Override
    public SoapboxRealm saveNestedSoapbox(Soapbox soapbox, Realm realmInstance) {
        Log.d(TAG, "Saving nested soapbox in realm with id " + soapbox.getId());
        // No transaction is begun here; the caller must already be inside a write, or createObject
        // fails.
        SoapboxRealm soapboxRealm = getSoapboxByIdFromRealm(soapbox.getId(), realmInstance);
        if (soapboxRealm == null) {
            soapboxRealm = realmInstance.createObject(SoapboxRealm.class, soapbox.getId());
        }
        soapboxRealm.set(soapbox);
        // Passes the Stripe subscription with this data source and the same realm, so any write it
        // triggers shares the caller's transaction.
        soapboxRealm.set(soapbox.getStripeSubscription(), this, realmInstance);

        realmInstance.copyToRealmOrUpdate(soapboxRealm);
        return realmInstance.copyFromRealm(soapboxRealm);
    }

    public void deleteAllSoapboxesFromRealm(Realm realm) {
        Log.d(TAG, "<DELETE>  Deleting all SoapboxRealm objects from Realm");
        // Uses its own transaction, so calling this while another write is open on the same realm
        // makes beginTransaction throw.
        realm.beginTransaction();
        realm.delete(SoapboxRealm.class);
        realm.commitTransaction();
    }

    /******************************* Retrieve data from API service *************************************/
    @Override
    public Completable findSoapbox(String subdomain) {
        return null;
    }

    @Override
    public Single<JwtToken> createSoapboxWithSlack(String name, String code) {
        return null;
    }

    @Override
    public Single<JwtToken> createSoapboxWithGoogle(String tokenId) {
        return null;
    }

    @Override
    public Single<SoapboxRealm> updateSoapbox(int soapboxId, String name, String soapbox_slug) {
        return null;
    }

    @Override
    public SoapboxRealm getSoapboxByIdFromRealm(String soapboxId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            SoapboxRealm soapboxRealmEntity = getSoapboxByIdFromRealm(soapboxId, realm);
            // Copy before the finally closes the realm; a missing id yields null rather than an
            // error.
            return soapboxRealmEntity != null ? realm.copyFromRealm(soapboxRealmEntity) : null;
        } finally {
            realm.close();
        }
    }

    public SoapboxRealm getSoapboxByIdFromRealm(String soapboxId, Realm realmInstance) {
        // The string id is parsed, e.g. "42" matches id 42; a non-numeric value throws
        // NumberFormatException.
        return realmInstance.where(SoapboxRealm.class).equalTo("id", Integer.valueOf(soapboxId)).findFirst();
    }

    /******************************* Handle data in local storage *********************************/

    @Override
    public SoapboxSettingsRealm saveSoapboxSettings(SoapboxSettings soapboxSetting, Realm realmInstance) {
        Log.d(TAG, "Saving soapbox setting in realm with id " + soapboxSetting.getId());
        SoapboxSettingsRealm soapboxSettingRealm = getSoapboxSettingsByIdFromRealm(soapboxSetting.getId(), realmInstance);
        if (soapboxSettingRealm == null) {
            soapboxSettingRealm = realmInstance.createObject(SoapboxSettingsRealm.class, soapboxSetting.getId());
        }
        soapboxSettingRealm.set(soapboxSetting);

        realmInstance.copyToRealmOrUpdate(soapboxSettingRealm);
        return realmInstance.copyFromRealm(soapboxSettingRealm);
    }

    public SoapboxSettingsRealm getSoapboxSettingsByIdFromRealm(String soapboxId, Realm realmInstance) {
        // Settings ids are matched as strings, unlike soapbox and subscription ids.
        return realmInstance.where(SoapboxSettingsRealm.class).equalTo("id", soapboxId).findFirst();
    }

    @Override
    public StripeSubscriptionRealm saveNestedStripeSubscription(StripeSubscription stripeSubscription, Realm realmInstance) {
        Log.d(TAG, "Saving nested Stripe subscription in realm with id " + stripeSubscription.getId());
        StripeSubscriptionRealm stripeSubscriptionRealm = getStripeSubscriptionByIdFromRealm(stripeSubscription.getId(), realmInstance);
        if (stripeSubscriptionRealm == null) {
            stripeSubscriptionRealm = realmInstance.createObject(StripeSubscriptionRealm.class, stripeSubscription.getId());
        }
        stripeSubscriptionRealm.set(stripeSubscription);

        realmInstance.copyToRealmOrUpdate(stripeSubscriptionRealm);
        return realmInstance.copyFromRealm(stripeSubscriptionRealm);
    }

    public StripeSubscriptionRealm getStripeSubscriptionByIdFromRealm(String stripeSubscriptionId, Realm realmInstance) {
        // Same integer parsing as the soapbox lookup, so a non-numeric id throws
        // NumberFormatException.
        return realmInstance.where(StripeSubscriptionRealm.class).equalTo("id", Integer.valueOf(stripeSubscriptionId)).findFirst();
    }



}
