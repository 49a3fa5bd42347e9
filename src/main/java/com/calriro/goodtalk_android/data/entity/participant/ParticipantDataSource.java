/*
 * Declares the participant operations shared by the repository and its local Realm store: remote
 * create and update, lookups by string id, and saves of a Participant into a caller-supplied
 * Realm.
 */
package com.calriro.goodtalk_android.data.entity.participant;

import com.calriro.goodtalk_android.data.local.realm.ParticipantRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Participant;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;

public interface ParticipantDataSource {

    Single<ParticipantRealm> updateParticipant(int itemId, int participantId, int commentId);

    Single<ParticipantRealm> createParticipant(int itemId, Integer commentId);

    Observable<ParticipantRealm> getParticipantById(String participantId);

    Observable<ParticipantRealm> getParticipantById(String participantId, Realm realmInstance);

    ParticipantRealm saveParticipant(Participant participant, Realm realmInstance);

    /**
     * The caller must already hold an open write transaction.
     */
    ParticipantRealm saveNestedParticipants(Participant participant, Realm realmInstance);

}
