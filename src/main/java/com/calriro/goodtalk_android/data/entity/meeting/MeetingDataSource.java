/*
 * Contract shared by the Realm-backed local source and the network-backed repository for listing,
 * creating, renaming, saving and deleting meetings and their items. List reads return Flowable
 * lists of Realm model classes, API-driven calls return Single, and saves and deletes run
 * synchronously.
 */
package com.calriro.goodtalk_android.data.entity.meeting;

import com.calriro.goodtalk_android.data.local.realm.MeetingItemRealm;
import com.calriro.goodtalk_android.data.local.realm.MeetingRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Meeting;
import com.calriro.goodtalk_android.data.remote.moshi.MeetingItem;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.realm.Realm;

import java.util.List;

public interface MeetingDataSource {

    Flowable<List<MeetingRealm>> getPastMeetings(int channelId);

    /**
     * Overloads taking a Realm let several reads and writes share one instance that the caller
     * opens and closes.
     */
    Flowable<List<MeetingRealm>> getPastMeetings(int channelId, Realm realm);

    Flowable<List<MeetingItemRealm>> getMeetingItems(int meetingId);

    Flowable<List<MeetingItemRealm>> getMeetingItems(int meetingId, Realm realm);

    Single<MeetingRealm> createMeeting(int channelId, String title, boolean recurring);

    Single<MeetingRealm> updateMeetingTitle(int meetingId, String title);

    MeetingRealm getMeetingByIdFromRealm(int meetingId);

    MeetingItemRealm saveMeetingItem(MeetingItem meetingItemRealm);

    MeetingItemRealm saveMeetingItem(MeetingItem meetingItemRealm, Realm realm);

    MeetingRealm saveMeeting(Meeting meeting);

    MeetingRealm saveMeeting(Meeting meeting, Realm realm);

    void deleteAllMeetingItemsFromRealm(int meetingId, Realm realm);

    void deleteAllMeetingsFromRealm(int channelId, Realm realm);

}
