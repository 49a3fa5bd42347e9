/*
 * Keeps next steps in the default Realm database and reads them back as detached copies wrapped in
 * RxJava streams. Public methods without a Realm parameter open the default Realm, delegate to the
 * overload that takes one, and close it in a finally block. The private query helpers do the
 * lookups by item id, assignee id or primary key. Writes open their own transactions, so callers
 * must not already hold one on the same Realm. saveNextStep also uses ItemLocalDataSource to link
 * the stored step to its item.
 */
package com.calriro.goodtalk_android.data.entity.nextStep;

import android.util.Log;

import com.calriro.goodtalk_android.data.entity.item.ItemLocalDataSource;
import com.calriro.goodtalk_android.data.local.realm.NextStepRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.data.remote.moshi.NextStep;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class NextStepLocalDataSource implements NextStepDataSource {

    private static final String TAG = "NextStepLocalDataSource";
    private static NextStepLocalDataSource INSTANCE;
    private ItemLocalDataSource mItemLocalDataSource;

    private NextStepLocalDataSource() {
        mItemLocalDataSource = ItemLocalDataSource.getInstance();
    }

    /**
     * Lazily creates the singleton on first call. destroyInstance clears it, so the next call
     * builds a fresh one.
     */
    public static NextStepLocalDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NextStepLocalDataSource();
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public Observable<List<NextStepRealm>> getItemNextSteps(int itemId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return getItemNextSteps(itemId, realm);
        } finally {
            // Closing here works because the overload below copies the results out of Realm before
            // returning, so the emitted list no longer depends on this instance.
            realm.close();
        }
    }

    @Override
    public Observable<List<NextStepRealm>> getItemNextSteps(int itemId, Realm realm) {
        Log.d(TAG, "<GET> Item Next Steps from realm with item id " + itemId);
        // The query runs and is copied when this method is called, not when it is subscribed, so
        // subscribers get a snapshot of the data as it was at call time.
        return Observable.just(realm.copyFromRealm(getItemNextStepsFromRealm(itemId, realm)));
    }

    @Override
    public Observable<List<NextStepRealm>> getTodayNextSteps(int assigneeId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return getTodayNextSteps(assigneeId, realm);
        } finally {
            realm.close();
        }
    }

    @Override
    public Observable<List<NextStepRealm>> getTodayNextSteps(int assigneeId, Realm realm) {
        Log.d(TAG, "<GET> Today Next Steps from realm with assignee id " + assigneeId);
        return Observable.just(realm.copyFromRealm(getTodayNextStepsFromRealm(assigneeId, realm)));
    }

    /**
     * Public so the repository can compare cached rows against API data during a sync. These
     * RealmResults are managed and valid only while the given Realm stays open.
     */
    public RealmResults<NextStepRealm> getItemNextStepsFromRealm(int itemId, Realm realm) {
        return realm.where(NextStepRealm.class).equalTo("item.id", itemId).findAll();
    }

    private RealmResults<NextStepRealm> getTodayNextStepsFromRealm(int assigneeId, Realm realm) {
        return realm.where(NextStepRealm.class).equalTo("assignee.id", String.valueOf(assigneeId)).findAll();
    }

    private NextStepRealm getNextStepByIdFromRealm(int nextStepId, Realm realm) {
        return realm.where(NextStepRealm.class).equalTo("id", nextStepId).findFirst();
    }

    @Override
    public Observable<NextStepRealm> getNextStepById(int nextStepId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return getNextStepById(nextStepId, realm);
        } finally {
            realm.close();
        }
    }

    @Override
    public Observable<NextStepRealm> getNextStepById(int nextStepId, Realm realm) {
        Log.d(TAG, "<GET> Next Step from realm with id " + nextStepId);
        NextStepRealm nextstep = getNextStepByIdFromRealm(nextStepId, realm);
        // A missing id gives an empty Observable rather than an error. Callers can turn that into
        // an error with singleOrError.
        return nextstep != null ? Observable.just(realm.copyFromRealm(nextstep)) : Observable.empty();
    }

    @Override
    public Single<NextStepRealm> createNextStep(int itemId, String nextStepTitle) {
        return null;
    }

    @Override
    public Single<NextStepRealm> updateNextStepState(int id, boolean state) {
        return null;
    }

    @Override
    public Single<NextStepRealm> updateNextStepTitle(int id, String title) {
        return null;
    }

    @Override
    public Single<NextStepRealm> updateNextStepDueAtDate(int id, String date) {
        return null;
    }

    @Override
    public void deleteNextStepFromRealm(int nextStepId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            deleteNextStep(nextStepId, realm);
        } finally {
            realm.close();
        }
    }

    @Override
    public Completable deleteNextStep(int id) {
        return null;
    }

    @Override
    public void deleteNextStep(int nextStepId, Realm realm) {
        // The transaction is committed even when no row matches, so deleting an unknown id does
        // nothing rather than failing.
        realm.beginTransaction();
        NextStepRealm nextstepToDelete = getNextStepByIdFromRealm(nextStepId, realm);

        if (nextstepToDelete != null) {
            nextstepToDelete.deleteFromRealm();
        }

        realm.commitTransaction();
    }

    @Override
    public Completable updateAssignee(int id, Integer assigneeId) {
        return null;
    }

    @Override
    public NextStepRealm saveNextStep(NextStep nextStep, Realm realm) {
        Log.d(TAG, "Save next step in realm with id " + nextStep.getId());
        // Opens its own transaction, so the repository's sync loops call this once per step,
        // outside any transaction.
        realm.beginTransaction();
        // Works as an upsert: a row with the remote id is reused if present. Otherwise one is
        // created with that id as its primary key, and then the row is overwritten from the API
        // model.
        NextStepRealm realmObject = getNextStepByIdFromRealm(Integer.valueOf(nextStep.getId()), realm);
        if (realmObject == null) {
            realmObject = realm.createObject(NextStepRealm.class, nextStep.getId());
        }
        realmObject.set(nextStep);
        realmObject.setItem(nextStep, mItemLocalDataSource, realm);
        realm.copyToRealmOrUpdate(realmObject);
        realm.commitTransaction();
        // Returns a detached copy so the caller can keep it after closing the Realm.
        return realm.copyFromRealm(realmObject);
    }

    public void updateAssigneeInRealm(UserRealm assignee, int nextStepId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            NextStepRealm nextStepRealm = getNextStepByIdFromRealm(nextStepId, realm);
            if (nextStepRealm == null) {
                // Cancelling before returning leaves no open transaction when the finally block
                // closes the Realm.
                realm.cancelTransaction();
                return;
            }
            // The assignee is first copied into Realm so the link points to a managed object. A
            // null assignee clears the link.
            nextStepRealm.setAssignee(assignee != null ? realm.copyToRealmOrUpdate(assignee) : null);
            realm.copyToRealmOrUpdate(nextStepRealm);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }
}
