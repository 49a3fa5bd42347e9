/*
 * Combines the remote participant API, reached through DataManager, with
 * ParticipantLocalDataSource. Create and update send a ParticipantRequestBody, then save the
 * returned Participant to Realm and emit the stored copy. getParticipantById merges the cached
 * local copy with a fresh remote fetch that is saved before being re-read. Each remote callback
 * opens the default Realm on the thread that delivers the response and closes it before returning,
 * handing out only detached copies.
 */
package com.calriro.goodtalk_android.data.entity.participant;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.realm.ParticipantRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Participant;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.ParticipantRequestBody;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;

public class ParticipantRepository implements ParticipantDataSource {

    private static final String TAG = "ParticipantRepository";

    @NonNull
    private ParticipantLocalDataSource mParticipantLocalDataSource;
    @NonNull
    private DataManager mDataManager;

    /**
     * Only the first getInstance call builds the instance; later calls return it unchanged and
     * ignore their arguments until destroyInstance resets it.
     */
    private static ParticipantRepository INSTANCE = null;

    private ParticipantRepository(@NonNull DataManager dataManager,
                                  @NonNull ParticipantLocalDataSource participantLocalDataSource) {
        mDataManager = dataManager;
        mParticipantLocalDataSource = participantLocalDataSource;
    }

    private ParticipantRepository(@NonNull DataManager dataManager) {
        mDataManager = dataManager;
        mParticipantLocalDataSource = ParticipantLocalDataSource.getInstance();
    }

    public static ParticipantRepository getInstance(@NonNull DataManager dataManager,
                                                    @NonNull ParticipantLocalDataSource participantLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new ParticipantRepository(dataManager, participantLocalDataSource);
        }
        return INSTANCE;
    }

    public static ParticipantRepository getInstance(@NonNull DataManager dataManager) {
        if (INSTANCE == null) {
            INSTANCE = new ParticipantRepository(dataManager);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }


    /******************************* Retrieve data from API service *********************************/

    @Override
    public Single<ParticipantRealm> updateParticipant(int itemId, int participantId, int commentId) {
        // The server id joins item and participant, e.g. itemId 12 and participantId 5 give
        // "12-5".
        String participantFullId = itemId + "-" + participantId;
        Log.d(TAG, "<PUT> Updating participant with id " + participantFullId);

        ParticipantRequestBody participantRequestBody = new ParticipantRequestBody(itemId, commentId);
        return mDataManager.getTeamApiService().putParticipant(participantFullId, participantRequestBody)
                .flatMap(participant -> {
                    Log.d(TAG, "<PUT> Participant with id " + participantFullId + " updated");
                    // Realm instances are thread-confined, so the Realm is opened and closed
                    // inside the callback on whatever thread emits the response.
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        ParticipantRealm participantRealm = mParticipantLocalDataSource.saveParticipant(participant, realm);
                        // saveParticipant already returned a detached copy, so it stays valid
                        // after close.
                        return Single.just(participantRealm);
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Single<ParticipantRealm> createParticipant(int itemId, @Nullable Integer commentId) {
        Log.d(TAG, "<POST> Creating participant for item " + itemId);

        ParticipantRequestBody participantRequestBody;
        // A null commentId builds a body carrying only the item id.
        if (commentId == null) participantRequestBody = new ParticipantRequestBody(itemId);
        else participantRequestBody = new ParticipantRequestBody(itemId, commentId);

        return mDataManager.getTeamApiService().postParticipant(participantRequestBody)
                .flatMap(participant -> {
                    Log.d(TAG, "<POST> Participant with id " + participant.getId() + " created");
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        ParticipantRealm participantRealm = mParticipantLocalDataSource.saveParticipant(participant, realm);
                        return Single.just(participantRealm);
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Observable<ParticipantRealm> getParticipantById(String participantId) {
        Log.d(TAG, "<GET> Get participant from API with id: " + participantId);

        // The local lookup runs immediately on the calling thread and yields a copy, or completes
        // empty when nothing is cached.
        Observable<ParticipantRealm> participantRealmEntityInLocal = mParticipantLocalDataSource.getParticipantById(participantId);

        Observable<ParticipantRealm> participantRealmEntityInRemote = mDataManager.getTeamApiService().getParticipant(participantId)
                .flatMap(participant -> {
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        // Save first so the re-read below returns the freshly stored row as a
                        // detached copy.
                        mParticipantLocalDataSource.saveParticipant(participant, realm);
                        return mParticipantLocalDataSource.getParticipantById(participantId, realm);
                    } finally {
                        realm.close();
                    }
                });

        // merge emits from both sources as they arrive, so subscribers may get the cached copy and
        // then the updated one, or only the remote one when nothing was cached; an API error fails
        // the whole stream.
        return Observable.merge(participantRealmEntityInLocal, participantRealmEntityInRemote);
    }

    @Override
    public Observable<ParticipantRealm> getParticipantById(String participantId, Realm realmInstance) {
        return null;
    }

    @Override
    public ParticipantRealm saveParticipant(Participant participant, Realm realmInstance) {
        return null;
    }

    @Override
    public ParticipantRealm saveNestedParticipants(Participant participant, Realm realmInstance) {
        return null;
    }

}
