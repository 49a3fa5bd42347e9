/*
 * Reads and writes meetings and meeting items in Realm. Queries filter on the linked channel or
 * meeting id, copy the managed rows out with copyFromRealm and wrap the list in Flowable.just, so
 * callers get a one-shot detached snapshot rather than live updates. Each save runs one
 * transaction on the given Realm: find the row by primary key or create it, copy fields from the
 * API model, link related channel, item or meeting rows through the channel and item local
 * sources, and return a detached copy. Overloads without a Realm open the default instance and
 * close it in finally.
 */
package com.calriro.goodtalk_android.data.entity.meeting;

import android.util.Log;

import com.calriro.goodtalk_android.data.entity.channel.ChannelLocalDataSource;
import com.calriro.goodtalk_android.data.entity.item.ItemLocalDataSource;
import com.calriro.goodtalk_android.data.local.realm.MeetingItemRealm;
import com.calriro.goodtalk_android.data.local.realm.MeetingRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Meeting;
import com.calriro.goodtalk_android.data.remote.moshi.MeetingItem;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class MeetingLocalDataSource implements MeetingDataSource {

    private static final String TAG = "MeetingLocalDataSource";

    private static MeetingLocalDataSource INSTANCE = null;

    private ItemLocalDataSource mItemLocalDataSource;

    private ChannelLocalDataSource mChannelLocalDataSource;

    /**
     * Builds the instance on first use; after destroyInstance the next call creates a new one,
     * which fetches the item and channel sources again.
     */
    public static MeetingLocalDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MeetingLocalDataSource();
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    /**
     * The item and channel sources are handed to the Realm models during saves so they can resolve
     * linked rows.
     */
    private MeetingLocalDataSource() {
        mItemLocalDataSource = ItemLocalDataSource.getInstance();
        mChannelLocalDataSource = ChannelLocalDataSource.getInstance();
    }

    @Override
    public Flowable<List<MeetingRealm>> getPastMeetings(int channelId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return getPastMeetings(channelId, realm);
        } finally {
            // Closing here does not affect the result, because the overload has already copied the
            // rows out of Realm.
            realm.close();
        }
    }

    @Override
    public Flowable<List<MeetingRealm>> getPastMeetings(int channelId, Realm realm) {

        // Meetings of one channel, highest id first.
        RealmResults<MeetingRealm> result = realm.where(MeetingRealm.class)
                .equalTo("channel.id", channelId)
                .sort("id", Sort.DESCENDING)
                .findAll();

        // The detached list stays usable after the Realm closes and on other threads;
        // Flowable.just emits it once and completes, so later writes are not pushed to
        // subscribers.
        return Flowable.just(realm.copyFromRealm(result));

    }

    @Override
    public Flowable<List<MeetingItemRealm>> getMeetingItems(int meetingId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return getMeetingItems(meetingId, realm);
        } finally {
            realm.close();
        }
    }

    @Override
    public Flowable<List<MeetingItemRealm>> getMeetingItems(int meetingId, Realm realm) {

        // Items of one meeting, sorted ascending by isOpen, in line with the is-open sort the
        // repository sends to the API.
        RealmResults<MeetingItemRealm> result = realm.where(MeetingItemRealm.class)
                .equalTo("meeting.id", meetingId)
                .sort("isOpen")
                .findAll();

        return Flowable.just(realm.copyFromRealm(result));

    }

    public MeetingRealm saveMeeting(Meeting meeting) {

        Realm realm = Realm.getDefaultInstance();
        try {
            return saveMeeting(meeting, realm);
        } finally {
            realm.close();
        }
    }

    public MeetingRealm saveMeeting(Meeting meeting, Realm realm) {

        // The lookup runs inside the transaction so find-or-create and the field writes commit
        // together.
        realm.beginTransaction();

        MeetingRealm meetingRealm = realm.where(MeetingRealm.class)
                .equalTo("id", meeting.getId())
                .findFirst();

        // createObject needs the primary key up front, so a missing meeting is created with the
        // API id and an existing one is updated in place.
        if (meetingRealm == null)
            meetingRealm = realm.createObject(MeetingRealm.class, meeting.getId());

        meetingRealm.set(meeting);
        // The same Realm is passed so the channel link is made inside this transaction.
        meetingRealm.setChannel(meeting, mChannelLocalDataSource, realm);

        realm.copyToRealmOrUpdate(meetingRealm);
        realm.commitTransaction();

        // An unmanaged copy is returned so the caller can keep it after closing the Realm.
        return realm.copyFromRealm(meetingRealm);

    }

    /**
     * Same upsert as saveMeeting, plus the next meeting status and next recurring date that
     * createMeeting reads from the API response's meta block.
     */
    public MeetingRealm saveMeeting(Meeting meeting, String nextMeetingStatus, String nextRecurringDate, Realm realm) {

        realm.beginTransaction();

        MeetingRealm meetingRealm = realm.where(MeetingRealm.class)
                .equalTo("id", meeting.getId())
                .findFirst();

        if (meetingRealm == null)
            meetingRealm = realm.createObject(MeetingRealm.class, meeting.getId());

        meetingRealm.set(meeting);
        meetingRealm.setNextMeetingStatus(nextMeetingStatus);
        meetingRealm.setNextRecurringDate(nextRecurringDate);
        meetingRealm.setChannel(meeting, mChannelLocalDataSource, realm);

        realm.copyToRealmOrUpdate(meetingRealm);
        realm.commitTransaction();

        return realm.copyFromRealm(meetingRealm);
    }

    public MeetingItemRealm saveMeetingItem(MeetingItem meetingItem) {

        Realm realm = Realm.getDefaultInstance();
        try {
            return saveMeetingItem(meetingItem, realm);
        } finally {
            realm.close();
        }
    }

    public MeetingItemRealm saveMeetingItem(MeetingItem meetingItem, Realm realm) {
        realm.beginTransaction();

        MeetingItemRealm meetingItemRealm = realm.where(MeetingItemRealm.class)
                .equalTo("id", meetingItem.getId())
                .findFirst();

        if (meetingItemRealm == null)
            meetingItemRealm = realm.createObject(MeetingItemRealm.class, meetingItem.getId());

        meetingItemRealm.set(meetingItem);
        meetingItemRealm.setItem(meetingItem, mItemLocalDataSource, realm);
        // The meeting link is resolved with this source, so the meeting should already be saved;
        // the repository saves it just before calling this.
        meetingItemRealm.setMeeting(meetingItem, this, realm);

        // When an item is linked, it receives the meeting's channel, which relies on setMeeting
        // having linked a meeting.
        if (meetingItemRealm.getItem() != null) {
            meetingItemRealm.getItem().set(meetingItemRealm.getMeeting().getChannel());
        }

        realm.copyToRealmOrUpdate(meetingItemRealm);
        realm.commitTransaction();

        return realm.copyFromRealm(meetingItemRealm);

    }

    /**
     * Clears meetings and meeting items only; other model classes stay.
     */
    public void deleteAllMeetings() {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.delete(MeetingRealm.class);
            realm.delete(MeetingItemRealm.class);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    public void deleteAllMeetingsFromRealm(int channelId, Realm realm) {

        Log.d(TAG, "<DELETE>  Delete meetings from Channel with ID " + channelId + " from Realm");

        // Only MeetingRealm rows are removed; MeetingItemRealm rows that point at these meetings
        // are left in place.
        realm.beginTransaction();
        realm.where(MeetingRealm.class)
                .equalTo("channel.id", channelId)
                .findAll()
                .deleteAllFromRealm();
        realm.commitTransaction();
    }

    public void deleteAllMeetingItemsFromRealm(int meetingId, Realm realm) {

        Log.d(TAG, "<DELETE> Delete meeting items from meeting with ID " + meetingId + " from Realm");

        realm.beginTransaction();
        realm.where(MeetingItemRealm.class)
                .equalTo("meeting.id", meetingId)
                .findAll()
                .deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Returns the managed row or null; it is only valid while the given Realm is open, so callers
     * copy it out before closing.
     */
    public MeetingRealm getMeetingById(int meetingId, Realm realm) {
        return realm.where(MeetingRealm.class)
                .equalTo("id", meetingId)
                .findFirst();
    }

    @Override
    public Single<MeetingRealm> createMeeting(int channelId, String title, boolean recurring) {
        return null;
    }

    @Override
    public MeetingRealm getMeetingByIdFromRealm(int meetingId) {
        return null;
    }

    @Override
    public Single<MeetingRealm> updateMeetingTitle(int meetingId, String title) {
        return null;
    }
}
