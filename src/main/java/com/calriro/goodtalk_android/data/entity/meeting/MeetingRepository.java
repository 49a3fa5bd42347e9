/*
 * Joins the team API with the Realm local source to page through a channel's meetings and a
 * meeting's items and to create and rename meetings. List reads merge a local snapshot with a
 * remote request whose results are written to Realm and read back, so subscribers receive two
 * lists: the cached rows and the refreshed ones. Paging state sits in static SparseArrays keyed by
 * channel or meeting id; the stored next cursor is sent with each request, and a missing cursor
 * marks a first page, which clears that id's cached rows before saving. Create and rename call the
 * API, upsert the returned meeting and hand back a detached copy.
 */
package com.calriro.goodtalk_android.data.entity.meeting;

import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.realm.MeetingItemRealm;
import com.calriro.goodtalk_android.data.local.realm.MeetingRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Meeting;
import com.calriro.goodtalk_android.data.remote.moshi.MeetingItem;
import com.calriro.goodtalk_android.data.remote.moshi.MeetingMeta;
import com.calriro.goodtalk_android.data.remote.moshi.Meta;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.MeetingRequestBody;
import com.squareup.moshi.JsonAdapter;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.realm.Realm;

import java.util.List;

public class MeetingRepository implements MeetingDataSource {

    private static final String TAG = "MeetingRepository";

    private static final int LIMIT = 20;

    private static final int MEETING_ITEMS_LIMIT = 10;

    /**
     * Sort value for item requests, matching the local ascending isOpen order.
     */
    private static final String MEETING_ITEM_SORT = "is-open";

    /**
     * Sort value for meeting requests, matching the local id-descending order.
     */
    private static final String MEETING_SORT = "-id";

    /**
     * Next-page cursor per channel id; no entry means no page has been stored yet, which the next
     * fetch treats as a first page. Being static, the entry outlives destroyInstance.
     */
    public static SparseArray<String> mNextCursorMap = new SparseArray<>();

    public static SparseArray<String> mPrevCursorMap = new SparseArray<>();

    /**
     * Whether the latest response for each channel reported another page; overwritten on every
     * response.
     */
    public static SparseBooleanArray mHasNextMap = new SparseBooleanArray();

    /**
     * Next-page cursor per meeting id for item requests, used the same way as mNextCursorMap.
     */
    public static SparseArray<String> mNextCursorMapMeetingItems = new SparseArray<>();

    public static SparseArray<String> mPrevCursorMapMeetingItems = new SparseArray<>();

    public static SparseBooleanArray mHasNextMapMeetingItems = new SparseBooleanArray();

    private static MeetingRepository INSTANCE = null;

    @NonNull
    private MeetingLocalDataSource mMeetingLocalDataSource;

    @NonNull
    private DataManager mDataManager;

    // --- MARK: Construction and Destruction ---

    private MeetingRepository(@NonNull MeetingLocalDataSource meetingLocalDataSource, @NonNull DataManager dataManager) {
        mMeetingLocalDataSource = meetingLocalDataSource;
        mDataManager = dataManager;
    }

    private MeetingRepository(@NonNull DataManager dataManager) {
        mDataManager = dataManager;
        mMeetingLocalDataSource = MeetingLocalDataSource.getInstance();
    }

    /**
     * The first call wins: once an instance exists, later calls return it and ignore their
     * arguments.
     */
    public static MeetingRepository getInstance(@NonNull MeetingLocalDataSource meetingLocalDataSource, @NonNull DataManager dataManager) {
        if (INSTANCE == null)
            INSTANCE = new MeetingRepository(meetingLocalDataSource, dataManager);
        return INSTANCE;
    }

    public static MeetingRepository getInstance(@NonNull DataManager dataManager) {
        if (INSTANCE == null)
            INSTANCE = new MeetingRepository(dataManager);
        return INSTANCE;
    }

    /**
     * Drops only the instance; the static cursor and hasNext maps keep their entries.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public Flowable<List<MeetingRealm>> getPastMeetings(int channelId) {
        Flowable<List<MeetingRealm>> remoteMeetings = getAndSaveRemotePastMeetings(channelId);
        // The local snapshot is taken now, when getPastMeetings is called, not at subscription.
        Flowable<List<MeetingRealm>> localMeetings = mMeetingLocalDataSource.getPastMeetings(channelId);

        // merge passes on both lists as each source emits, without waiting for the other.
        return Flowable.merge(localMeetings, remoteMeetings);
    }

    ;

    private Flowable<List<MeetingRealm>> getAndSaveRemotePastMeetings(int channelId) {
        return mDataManager.getTeamApiService().getChannelMeetings(
                channelId,
                LIMIT,
                mNextCursorMap.get(channelId),
                MEETING_SORT)
                .flatMap(meetingArrayDocument -> {

                    // The meta block is decoded with the app's Moshi instance to reach the paging
                    // cursor.
                    JsonAdapter<Meta> metaJsonAdapter = GoodTalkApplication.getMoshi().adapter(Meta.class);
                    Meta meta = meetingArrayDocument.getMeta().get(metaJsonAdapter);
                    mHasNextMap.put(channelId, meta.getCursor().hasNext());

                    // Realm instances are confined to the thread that opened them, so the callback
                    // opens its own instead of reusing one from the caller.
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        /**
                         * No cursor stored yet means this is the first page for this channel,
                         * so the meetings already stored in realm are deleted before saving.
                         */
                        if (mNextCursorMap.get(channelId) == null) {
                            mMeetingLocalDataSource.deleteAllMeetingsFromRealm(channelId, realm);
                        }

                        // Without a next page the stored cursor is left unchanged. Traced: a
                        // channel with a single page keeps a null cursor, so every call refetches
                        // and clears it; with two pages, the second call sends c1, gets hasNext
                        // false, and c1 stays, so the third call asks for the second page again
                        // without clearing.
                        if (meta.getCursor().hasNext()) {
                            mNextCursorMap.put(channelId, meta.getCursor().getNext());
                            mPrevCursorMap.put(channelId, meta.getCursor().getPrev());
                        }

                        // Each meeting is upserted in its own transaction on the shared Realm.
                        for (Meeting meeting : meetingArrayDocument) {
                            mMeetingLocalDataSource.saveMeeting(meeting, realm);
                        }
                        // Returns every cached meeting of the channel, all pages saved so far, not
                        // only this response.
                        return mMeetingLocalDataSource.getPastMeetings(channelId, realm);
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Flowable<List<MeetingItemRealm>> getMeetingItems(int meetingId) {
        Flowable<List<MeetingItemRealm>> remoteItems = getAndSaveRemoteMeetingItems(meetingId);
        // As with meetings, the local items are read now and the remote request fills and re-reads
        // Realm.
        Flowable<List<MeetingItemRealm>> localItems = mMeetingLocalDataSource.getMeetingItems(meetingId);

        return Flowable.merge(localItems, remoteItems);
    }

    ;

    private Flowable<List<MeetingItemRealm>> getAndSaveRemoteMeetingItems(int meetingId) {
        return mDataManager.getTeamApiService().getMeetingItems(
                meetingId,
                MEETING_ITEMS_LIMIT,
                mNextCursorMapMeetingItems.get(meetingId),
                MEETING_ITEM_SORT)
                .flatMap(meetingItemArrayDocument -> {

                    JsonAdapter<Meta> metaJsonAdapter = GoodTalkApplication.getMoshi().adapter(Meta.class);
                    Meta meta = meetingItemArrayDocument.getMeta().get(metaJsonAdapter);
                    mHasNextMapMeetingItems.put(meetingId, meta.getCursor().hasNext());

                    Realm realm = Realm.getDefaultInstance();
                    try {
                        /**
                         * No cursor stored yet means this is the first page for this meeting,
                         * so the meeting items already stored in realm are deleted before saving.
                         */
                        if (mNextCursorMapMeetingItems.get(meetingId) == null) {
                            // A first page drops this meeting's cached items; the meeting itself
                            // is kept and re-saved below.
                            mMeetingLocalDataSource.deleteAllMeetingItemsFromRealm(meetingId, realm);
                        }

                        if (meta.getCursor().hasNext()) {
                            mNextCursorMapMeetingItems.put(meetingId, meta.getCursor().getNext());
                            mPrevCursorMapMeetingItems.put(meetingId, meta.getCursor().getPrev());
                        }

                        for (MeetingItem meetingItem : meetingItemArrayDocument) {
                            // The parent meeting is saved first, through the overload that opens
                            // and closes its own default Realm, so saveMeetingItem can link it and
                            // copy its channel onto the item.
                            mMeetingLocalDataSource.saveMeeting(meetingItem.getMeeting());
                            mMeetingLocalDataSource.saveMeetingItem(meetingItem, realm);
                        }
                        // Like the meeting list, returns all cached items of the meeting across
                        // pages.
                        return mMeetingLocalDataSource.getMeetingItems(meetingId, realm);
                    } finally {
                        realm.close();
                    }
                });
    }

    ;

    /**
     * The API response carries the new meeting plus meta with its next meeting status and next
     * recurring date, which are stored together through the four-argument saveMeeting.
     */
    public Single<MeetingRealm> createMeeting(int channelId, String title, boolean recurring) {
        MeetingRequestBody meeting = new MeetingRequestBody(channelId, title, recurring);
        return mDataManager.getTeamApiService().postMeeting(meeting)
                .flatMap(meetingObjectDocument -> {
                    Log.d(TAG, "<POST> Meeting with id " + meetingObjectDocument.get().getId() + " created in the API");

                    JsonAdapter<MeetingMeta> metaJsonAdapter = GoodTalkApplication.getMoshi().adapter(MeetingMeta.class);
                    MeetingMeta metaData = meetingObjectDocument.getMeta().get(metaJsonAdapter);
                    String nextMeetingStatus = metaData.getNextMeetingStatus();
                    String nextRecurringDate = metaData.getNextRecurringDate();

                    Realm realm = Realm.getDefaultInstance();
                    try {
                        // The saved copy is detached, so it survives the Realm closing in finally.
                        return Single.just(mMeetingLocalDataSource.saveMeeting(meetingObjectDocument.get(), nextMeetingStatus, nextRecurringDate, realm));
                    } finally {
                        realm.close();
                    }
                });
    }

    ;

    public Single<MeetingRealm> updateMeetingTitle(int meetingId, String title) {
        // The request body holds only the new title.
        MeetingRequestBody meeting = new MeetingRequestBody(title);
        return mDataManager.getTeamApiService().putMeeting(meetingId, meeting)
                .flatMap(meeningApi -> {
                    Log.d(TAG, "<POST> Meeting with id " + meeningApi.getId() + " created in the API");
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        mMeetingLocalDataSource.saveMeeting(meeningApi, realm);
                        // After the upsert, the meeting is re-read by the requested id and copied
                        // out before the Realm closes.
                        return Single.just(realm.copyFromRealm(mMeetingLocalDataSource.getMeetingById(meetingId, realm)));
                    } finally {
                        realm.close();
                    }
                });
    }

    ;

    /**
     * Returns a detached copy, or null when no meeting with that id is cached.
     */
    public MeetingRealm getMeetingByIdFromRealm(int meetingId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            MeetingRealm meetingRealm = mMeetingLocalDataSource.getMeetingById(meetingId, realm);
            return (meetingRealm != null) ? realm.copyFromRealm(meetingRealm) : null;
        } finally {
            realm.close();
        }
    }

    @Override
    public MeetingItemRealm saveMeetingItem(MeetingItem meetingItemRealm) {
        return null;
    }

    @Override
    public MeetingItemRealm saveMeetingItem(MeetingItem meetingItemRealm, Realm realm) {
        return null;
    }

    @Override
    public MeetingRealm saveMeeting(Meeting meeting) {
        return null;
    }

    @Override
    public MeetingRealm saveMeeting(Meeting meeting, Realm realm) {
        return null;
    }

    @Override
    public void deleteAllMeetingItemsFromRealm(int meetingId, Realm realm) {

    }

    @Override
    public void deleteAllMeetingsFromRealm(int channelId, Realm realm) {

    }

    @Override
    public Flowable<List<MeetingItemRealm>> getMeetingItems(int meetingId, Realm realm) {
        return null;
    }

    @Override
    public Flowable<List<MeetingRealm>> getPastMeetings(int channelId, Realm realm) {
        return null;
    }
}
