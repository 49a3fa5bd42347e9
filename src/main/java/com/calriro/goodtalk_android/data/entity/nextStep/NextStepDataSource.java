/*
 * Declares the operations for reading and changing next steps, implemented both by a Realm-backed
 * local store and by a repository that also calls the remote API. Reads return RxJava streams of
 * NextStepRealm objects, and writes return Single or Completable results.
 */
package com.calriro.goodtalk_android.data.entity.nextStep;

import com.calriro.goodtalk_android.data.local.realm.NextStepRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.data.remote.moshi.NextStep;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;

import java.util.List;

public interface NextStepDataSource {
    Observable<List<NextStepRealm>> getItemNextSteps(int itemId);

    /**
     * Overloads taking a Realm work on an instance the caller has opened and will close, so
     * several calls can share one Realm.
     */
    Observable<List<NextStepRealm>> getItemNextSteps(int itemId, Realm realm);

    Observable<List<NextStepRealm>> getTodayNextSteps(int assigneeId);

    Observable<List<NextStepRealm>> getTodayNextSteps(int assigneeId, Realm realm);

    Observable<NextStepRealm> getNextStepById(int id);

    Observable<NextStepRealm> getNextStepById(int id, Realm realm);

    Single<NextStepRealm> createNextStep(int itemId, String nextStepTitle);

    Single<NextStepRealm> updateNextStepState(int id, boolean state);

    Single<NextStepRealm> updateNextStepTitle(int id, String title);

    Single<NextStepRealm> updateNextStepDueAtDate(int id, String date);

    void deleteNextStepFromRealm(int id);

    Completable deleteNextStep(int id);

    void deleteNextStep(int id, Realm realm);

    Completable updateAssignee(int id, Integer assigneeId);

    /**
     * Converts a remote NextStep into its stored Realm form inside the given Realm and returns the
     * result.
     */
    NextStepRealm saveNextStep(NextStep nextStep, Realm realm);

    void updateAssigneeInRealm(UserRealm assignee, int nextStepId);
}
