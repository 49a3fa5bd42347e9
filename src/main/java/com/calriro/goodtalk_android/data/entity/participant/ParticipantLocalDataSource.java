/*
 * Reads and writes ParticipantRealm rows in Realm, matching on the string id field. Lookups and
 * saves share one private query, and each public method returns a detached copy made with
 * copyFromRealm, so results stay usable after the Realm is closed. saveParticipant wraps its write
 * in its own transaction and also passes the participant, CommentLocalDataSource and the realm to
 * setComment. saveNestedParticipants writes without a transaction or that comment step, so it must
 * run inside a write the caller has already begun.
 */
package com.calriro.goodtalk_android.data.entity.participant;

import android.util.Log;

import com.calriro.goodtalk_android.data.entity.comment.CommentLocalDataSource;
import com.calriro.goodtalk_android.data.local.realm.ParticipantRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Participant;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;

public class ParticipantLocalDataSource implements ParticipantDataSource {

    private static final String TAG = "ParticipantLocalDS";

    /**
     * Lazily created singleton that getInstance does not synchronize; destroyInstance clears it so
     * the next getInstance builds a fresh one.
     */
    private static ParticipantLocalDataSource INSTANCE = null;

    public static ParticipantLocalDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ParticipantLocalDataSource();
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    private ParticipantLocalDataSource() {

    }

    /**
     * Returns the managed row or null, and the result is only valid while realmInstance stays
     * open.
     */
    private ParticipantRealm getParticipantByIdFromRealm(String participantId, Realm realmInstance) {
        return realmInstance.where(ParticipantRealm.class).equalTo("id", participantId).findFirst();
    }

    @Override
    public Observable<ParticipantRealm> getParticipantById(String participantId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // The overload copies the row before close runs, so the emitted object outlives this
            // Realm; the query runs now, at call time, not at subscription.
            return getParticipantById(participantId, realm);
        } finally {
            realm.close();
        }
    }

    @Override
    public Observable<ParticipantRealm> getParticipantById(String participantId, Realm realmInstance) {
        ParticipantRealm participantRealmEntity = getParticipantByIdFromRealm(participantId, realmInstance);
        // A missing id gives an empty Observable rather than an error.
        return participantRealmEntity != null
                ? Observable.just(realmInstance.copyFromRealm(participantRealmEntity))
                : Observable.empty();
    }

    @Override
    public ParticipantRealm saveParticipant(Participant participant, Realm realmInstance) {
        Log.d(TAG, "Save participant in realm with id " + participant.getId());

        realmInstance.beginTransaction();
        ParticipantRealm participantRealmEntity = getParticipantByIdFromRealm(participant.getId(), realmInstance);
        // Upsert: reuse the existing row, or create one keyed by the participant id.
        if (participantRealmEntity == null) {
            participantRealmEntity = realmInstance.createObject(ParticipantRealm.class, participant.getId());
        }
        participantRealmEntity.set(participant);

        // Runs before the commit so any writes it makes join this transaction.
        participantRealmEntity.setComment(participant, CommentLocalDataSource.getInstance(), realmInstance);

        realmInstance.copyToRealmOrUpdate(participantRealmEntity);
        realmInstance.commitTransaction();
        return realmInstance.copyFromRealm(participantRealmEntity);
    }

    @Override
    public ParticipantRealm saveNestedParticipants(Participant participant, Realm realmInstance) {
        Log.d(TAG, "Save participant in realm with id " + participant.getId());

        // No transaction is begun here; createObject needs the caller's open write transaction.
        ParticipantRealm participantRealmEntity = getParticipantByIdFromRealm(participant.getId(), realmInstance);
        if (participantRealmEntity == null) {
            participantRealmEntity = realmInstance.createObject(ParticipantRealm.class, participant.getId());
        }
        participantRealmEntity.set(participant);

        realmInstance.copyToRealmOrUpdate(participantRealmEntity);
        return realmInstance.copyFromRealm(participantRealmEntity);
    }

    @Override
    public Single<ParticipantRealm> createParticipant(int itemId, Integer commentId) {
        return null;
    }

    @Override
    public Single<ParticipantRealm> updateParticipant(int itemId, int commentId, int participantId) {
        return null;
    }

}
