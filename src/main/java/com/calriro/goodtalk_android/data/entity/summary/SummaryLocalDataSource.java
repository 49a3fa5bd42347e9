package com.calriro.goodtalk_android.data.entity.summary;

import android.util.Log;

import com.calriro.goodtalk_android.data.entity.item.ItemLocalDataSource;
import com.calriro.goodtalk_android.data.local.realm.SummaryRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Summary;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;

/**
 * Summary local data source model
 */

public class SummaryLocalDataSource implements SummaryDataSource {

    /**
     * Singleton that reads and writes SummaryRealm objects. Every value it returns is an unmanaged
     * copy, so callers can keep using it after the Realm instance it came from is closed.
     */
    private static final String TAG = "SummaryLocalDataSource";

    private static SummaryLocalDataSource INSTANCE = null;

    private ItemLocalDataSource mItemLocalDataSource;

    public static SummaryLocalDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SummaryLocalDataSource();
        }

        return INSTANCE;
    }

    // Prevent direct instantiation.
    private SummaryLocalDataSource() {
        mItemLocalDataSource = ItemLocalDataSource.getInstance();
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public Observable<SummaryRealm> getSummaryById(int id) {
        // It can close its own Realm on return because the overload below only hands back a
        // detached copy.
        Realm realm = Realm.getDefaultInstance();
        try {
            return getSummaryById(id, realm);
        } finally {
            realm.close();
        }
    }

    @Override
    public Observable<SummaryRealm> getSummaryById(int id, Realm realm) {
        // Return summary based on id
        SummaryRealm summaryRealm;

        // A missing summary yields an empty Observable rather than null or an error, so merged
        // streams simply get no value from this source.
        if ((summaryRealm = getSummaryRealm(id, realm)) != null) {
            return Observable.just(realm.copyFromRealm(summaryRealm));
        } else {
            return Observable.empty();
        }
    }

    /**
     * Gets the summary realm from realm using the id
     * @param summaryId the id of the summary
     * @param realm realm instance to read from
     * @return summary realm
     */
    private SummaryRealm getSummaryRealm(int summaryId, Realm realm) {
        Log.d(TAG, "Get summary with id " + summaryId + " from realm");
        // Return summary based on id
        return realm.where(SummaryRealm.class)
                .equalTo("id", summaryId)
                .findFirst();
    }

    @Override
    public Observable<SummaryRealm> updateSummary(int id, String body) {
        Log.d(TAG, "Update summary body with id " + id + " to " + body);
        Realm realm = Realm.getDefaultInstance();
        try {
            // Get summary realm
            SummaryRealm summaryRealm = getSummaryRealm(id, realm);
            if (summaryRealm == null) {
                return Observable.empty();
            }

            // Set body to body
            realm.beginTransaction();
            // Realm only allows changes to a managed object inside a write transaction, which is
            // why beginTransaction comes before setBody.
            summaryRealm.setBody(body);
            realm.copyToRealmOrUpdate(summaryRealm);
            realm.commitTransaction();

            // Return summary mapped to realm
            return Observable.just(realm.copyFromRealm(summaryRealm));

        } finally {
            realm.close();
        }
    }

    @Override
    public SummaryRealm saveSummary(Summary summary) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return saveSummary(summary, realm);
        } finally {
            realm.close();
        }

    }


    /**
     * Saves a summary to realm
     * @param summary summary from server
     * @param realm realm instance to save to
     * @return A SummaryRealm saved to realm
     */
    @Override
    public SummaryRealm saveSummary(Summary summary, Realm realm) {
        Log.d(TAG, "Save summary with id " + summary.getId() + " to realm");

        // Begin transaction
        realm.beginTransaction();

        // The lookup runs inside the transaction so find-or-create works on one consistent state.
        // Reusing an existing row keeps createObject from failing on a duplicate primary key.
        SummaryRealm summaryRealm = realm.where(SummaryRealm.class)
                .equalTo("id", summary.getId())
                .findFirst();

        if (summaryRealm == null) {
            // Create object with specific id
            summaryRealm = realm.createObject(SummaryRealm.class, summary.getId());
        }

        // Copy the summary values to local
        summaryRealm.set(summary);

        // Copy the items
        summaryRealm.set(summary, mItemLocalDataSource, realm);

        // Copy the user
        summaryRealm.set(summary.getAuthor());

        // Write the summary back to realm
        realm.copyToRealmOrUpdate(summaryRealm);

        // End transaction
        realm.commitTransaction();

        // Returns a detached copy so the caller can keep it after realm is closed.
        return realm.copyFromRealm(summaryRealm);
    }

    @Override
    public Single<SummaryRealm> createSummary(int id, String body) {
        return null;
    }
}
