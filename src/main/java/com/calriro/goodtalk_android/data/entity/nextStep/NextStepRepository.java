/*
 * Coordinates next-step data between the team API, reached through DataManager, and the Realm
 * cache in NextStepLocalDataSource. Read methods merge a snapshot of cached data with a network
 * request whose results are first saved to Realm and then read back as detached copies, so a
 * subscriber can receive a cached value followed by a fresh one. Create and update methods send a
 * request body to the API, store the returned next step with saveNextStep, and reload it by id.
 * Each callback that touches Realm opens the default instance and closes it in a finally block.
 */
package com.calriro.goodtalk_android.data.entity.nextStep;

import android.util.Log;

import androidx.annotation.NonNull;

import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.realm.NextStepRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.data.remote.moshi.NextStep;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.NextStepAssigneeRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.NextStepRequestBody;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class NextStepRepository implements NextStepDataSource {

    private static final String TAG = "NextStepRepository";

    /**
     * Passed together with the assignee id to the API call for today's next steps.
     */
    private static final int LIMIT = 30;

    private static NextStepRepository INSTANCE;

    @NonNull
    private NextStepLocalDataSource mNextStepLocalDataSource;
    @NonNull
    private DataManager mDataManager;

    private NextStepRepository(@NonNull NextStepLocalDataSource nextStepLocalDataSource,
                              @NonNull DataManager dataManager) {
        mNextStepLocalDataSource = nextStepLocalDataSource;
        mDataManager = dataManager;
    }

    private NextStepRepository(@NonNull DataManager dataManager) {
        mNextStepLocalDataSource = NextStepLocalDataSource.getInstance();
        mDataManager = dataManager;
    }

    /**
     * Creates the singleton on first use. While an instance exists, arguments passed to later
     * calls are ignored, so a different local source or DataManager takes effect only after
     * destroyInstance.
     */
    public static NextStepRepository getInstance(@NonNull NextStepLocalDataSource nextStepLocalDataSource,
                                                @NonNull DataManager dataManager) {
        if (INSTANCE == null) {
            INSTANCE = new NextStepRepository(nextStepLocalDataSource, dataManager);
        }
        return INSTANCE;
    }

    public static NextStepRepository getInstance(@NonNull DataManager dataManager) {
        if (INSTANCE == null) {
            INSTANCE = new NextStepRepository(dataManager);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public Observable<List<NextStepRealm>> getItemNextSteps(int itemId) {
        // The local list is read as soon as this method is called, so it reflects the cache before
        // this sync. The remote branch emits a second list after the API data has been stored. For
        // example, a subscriber may get 2 cached steps and then the 3 the server now returns.
        return Observable.merge(mNextStepLocalDataSource.getItemNextSteps(itemId),
                getAndSaveRemoteNextSteps(itemId));
    }

    @Override
    public Observable<List<NextStepRealm>> getTodayNextSteps(int assigneeId) {
        Observable<List<NextStepRealm>> remoteTodayNextSteps = getAndSaveRemoteTodayNextSteps(assigneeId);
        return Observable.merge(mNextStepLocalDataSource.getTodayNextSteps(assigneeId),
                remoteTodayNextSteps);
    }

    private Observable<List<NextStepRealm>> getAndSaveRemoteTodayNextSteps(int assigneeId) {
        return mDataManager.getTeamApiService()
                .getTodayNextSteps(LIMIT, assigneeId)
                .flatMap(nextSteps -> {
                    Log.d(TAG, "<GET> Next steps from today page for assignee with id " + assigneeId + " retrieved from the API");
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        // Unlike the per-item sync, no cached steps are removed here. The assignee
                        // query is re-read after saving, so the emitted list holds both newly
                        // saved and previously cached steps.
                        for (NextStep nextStep : nextSteps) {
                            mNextStepLocalDataSource.saveNextStep(nextStep, realm);
                        }
                        // Reading back through the Realm overload yields detached copies, which is
                        // why the Realm can be closed in finally before the list is emitted
                        // downstream.
                        return mNextStepLocalDataSource.getTodayNextSteps(assigneeId, realm);
                    } finally {
                        realm.close();
                    }
                });
    }

    private Observable<List<NextStepRealm>> getAndSaveRemoteNextSteps(int itemId) {
        return mDataManager.getTeamApiService()
                .getItemNextSteps(itemId)
                .flatMap(nextSteps -> {
                    Log.d(TAG, "<GET> Next steps for item with id " + itemId);
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        RealmResults<NextStepRealm> nextStepRealms = mNextStepLocalDataSource.getItemNextStepsFromRealm(itemId, realm);
                        // Stale rows are searched for only when the item already has cached steps.
                        // With an empty cache there is nothing to delete.
                        if (nextStepRealms != null && !nextStepRealms.isEmpty()) {
                            List<Integer> nextStepIdsToDelete = getNextStepIdsToDeleteFromRealm(nextSteps,
                                    mNextStepLocalDataSource.getItemNextStepsFromRealm(itemId, realm));
                            for (int id : nextStepIdsToDelete) {
                                // Deletions run before the saves, and each opens its own
                                // transaction, so steps missing from the server's response
                                // disappear from the list emitted afterwards.
                                mNextStepLocalDataSource.deleteNextStep(id, realm);
                            }
                        }
                        for (NextStep nextStep : nextSteps) {
                            mNextStepLocalDataSource.saveNextStep(nextStep, realm);
                        }
                        return mNextStepLocalDataSource.getItemNextSteps(itemId, realm);
                    } finally {
                        realm.close();
                    }
                });
    }

    /**
     * Returns the cached ids that are missing from the API response, computed as a list
     * difference. For example, cached ids [1, 2, 3] and API ids [2, 3, 4] give [1]; id 4 is new
     * and is handled by the save loop instead.
     */
    private List<Integer> getNextStepIdsToDeleteFromRealm(NextStep[] nextSteps, List<NextStepRealm> nextStepRealms) {
        List<Integer> nextStepRealmIds = new ArrayList<>();
        List<Integer> nextStepsIds = new ArrayList<>();
        for (NextStepRealm nextStepRealm : nextStepRealms) {
            nextStepRealmIds.add(nextStepRealm.getId());
        }
        for (NextStep nextStep : nextSteps) {
            nextStepsIds.add(Integer.valueOf(nextStep.getId()));
        }
        List nextStepsIdsToDelete = new ArrayList<>(nextStepRealmIds);
        nextStepsIdsToDelete.removeAll(nextStepsIds);
        return nextStepsIdsToDelete;
    }

    @Override
    public Observable<NextStepRealm> getNextStepById(int nextStepId) {
        // Follows the same pattern as the list reads: a cached copy is emitted if one exists, then
        // the API version after it has been stored. When no cached row exists, only the remote
        // value is emitted.
        return Observable.merge(mNextStepLocalDataSource.getNextStepById(nextStepId),
                mDataManager.getTeamApiService()
                        .getNextStep(nextStepId)
                        .flatMap(nextStep -> {
                            Log.d(TAG, "<GET> Next step with id" + nextStepId);
                            Realm realm = Realm.getDefaultInstance();
                            try {
                                mNextStepLocalDataSource.saveNextStep(nextStep, realm);
                                return mNextStepLocalDataSource.getNextStepById(nextStepId, realm);

                            } finally {
                                realm.close();
                            }
                        }));
    }

    @Override
    public Single<NextStepRealm> createNextStep(int itemId, String nextStepTitle) {
        Log.d(TAG, "<POST> Create a new Next Step with body " + nextStepTitle);

        NextStepRequestBody requestBody = new NextStepRequestBody(nextStepTitle);
        // The API response supplies the new id, which is used both to store the step and to read
        // it back.
        return mDataManager.getTeamApiService().postNextStep(itemId, requestBody)
                .flatMap(nextStep -> {
                    Log.d(TAG, "<POST> Next step with id " + nextStep.getId() + " successfully created");
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        mNextStepLocalDataSource.saveNextStep(nextStep, realm);
                        // singleOrError turns the Observable from getNextStepById into a Single.
                        // If the row cannot be found, it fails with NoSuchElementException instead
                        // of completing empty.
                        return mNextStepLocalDataSource.getNextStepById(Integer.valueOf(nextStep.getId()), realm).singleOrError();
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Single<NextStepRealm> updateNextStepState(int id, boolean isDone) {
        // The three update methods differ only in the request body: the done state, the title, or
        // a due date set through setDueAt on an empty body. Each then stores the returned step and
        // reads it back by the id passed in.
        NextStepRequestBody taskRequestBody = new NextStepRequestBody(isDone);
        return mDataManager.getTeamApiService()
                .putNextStep(id, taskRequestBody)
                .flatMap(nextStep -> {
                    Log.d(TAG, "<PUT> Next step with id " + nextStep.getId() + " successfully updated");
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        mNextStepLocalDataSource.saveNextStep(nextStep, realm);
                        return mNextStepLocalDataSource.getNextStepById(id, realm).singleOrError();
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Single<NextStepRealm> updateNextStepTitle(int id, String title) {
        NextStepRequestBody nextStepRequestBody = new NextStepRequestBody(title);
        return mDataManager.getTeamApiService()
                .putNextStep(id, nextStepRequestBody)
                .flatMap(nextStep -> {
                    Log.d(TAG, "<PUT> Next step with id " + nextStep.getId() + " successfully updated");
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        mNextStepLocalDataSource.saveNextStep(nextStep, realm);
                        return mNextStepLocalDataSource.getNextStepById(id, realm).singleOrError();
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Single<NextStepRealm> updateNextStepDueAtDate(int id, String dueAt) {
        NextStepRequestBody requestBody = new NextStepRequestBody();
        requestBody.setDueAt(dueAt);
        return mDataManager.getTeamApiService()
                .putNextStep(id, requestBody)
                .flatMap(nextStep -> {
                    Log.d(TAG, "<PUT> Next step with id " + nextStep.getId() + " successfully updated");
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        mNextStepLocalDataSource.saveNextStep(nextStep, realm);
                        return mNextStepLocalDataSource.getNextStepById(id, realm).singleOrError();
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public void deleteNextStepFromRealm(int nextStepId) {
        // Removes only the cached copy; no API request is made.
        mNextStepLocalDataSource.deleteNextStepFromRealm(nextStepId);
    }

    @Override
    public void deleteNextStep(int nextStepId, Realm realm) {

    }

    @Override
    public NextStepRealm saveNextStep(NextStep nextStep, Realm realm) {
        return null;
    }

    /**
     * Removes the step on the server first. The Realm row is deleted in doOnComplete, so a failed
     * API call leaves the cache untouched.
     */
    public Completable deleteNextStep(int nextStepId) {
        Log.d(TAG, "<DELETE> Next step with id " + nextStepId + " successfully deleted");
        return mDataManager.getTeamApiService().deleteNextStep(nextStepId)
                .doOnComplete(() -> {
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        mNextStepLocalDataSource.deleteNextStep(nextStepId, realm);
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Observable<List<NextStepRealm>> getTodayNextSteps(int assigneeId, Realm realm) {
        return null;
    }

    @Override
    public Observable<List<NextStepRealm>> getItemNextSteps(int itemId, Realm realm) {
        return null;
    }

    @Override
    public Observable<NextStepRealm> getNextStepById(int id, Realm realm) {
        return null;
    }

    @Override
    public Completable updateAssignee(int nextStepId, Integer assigneeId) {
        Log.d(TAG, "<PUT> Next step with id " + nextStepId + " updated to have assignee with id " + assigneeId);
        NextStepRequestBody nextStepRequestBody = new NextStepRequestBody();
        // Only the API request is made here. The Realm copy is changed separately through
        // updateAssigneeInRealm, which callers must invoke themselves.
        nextStepRequestBody.setAssigneeBody(assigneeId != null ? new NextStepAssigneeRequestBody(assigneeId) : null);
        return mDataManager.getTeamApiService().putNextStepAssignee(nextStepId, nextStepRequestBody);
    }

    public void updateAssigneeInRealm(UserRealm assignee, int nextStepId) {
        // Delegates to the local source, which opens and closes its own Realm.
        mNextStepLocalDataSource.updateAssigneeInRealm(assignee, nextStepId);
    }
}
