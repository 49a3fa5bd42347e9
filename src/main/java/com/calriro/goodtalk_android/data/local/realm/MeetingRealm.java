/*
 * Stores one meeting and its channel link as a Realm object. set copies only the name and the two
 * timestamps from a parsed Meeting. The channel is linked by setChannel, and the next recurring
 * date and next meeting status are filled only through their own setters. Identity between
 * meetings is decided by idEquals, which MeetingItemRealm uses to match meeting items to a
 * meeting.
 */
package com.calriro.goodtalk_android.data.local.realm;

import com.calriro.goodtalk_android.data.entity.channel.ChannelLocalDataSource;
import com.calriro.goodtalk_android.data.remote.moshi.Meeting;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.com_calriro_goodtalk_android_data_local_realm_MeetingRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class MeetingRealm extends RealmObject
        implements com_calriro_goodtalk_android_data_local_realm_MeetingRealmRealmProxyInterface {

    /**
     * Primary key, and the only field idEquals compares; set does not assign it.
     */
    @PrimaryKey
    protected int id;
    protected ChannelRealm channel;
    protected String name;
    protected String createdAt;
    protected String updatedAt;
    /**
     * These two fields are not filled by set(Meeting) and keep their values across it.
     */
    protected String nextRecurringDate;
    protected String nextMeetingStatus;

    /**
     * A Realm proxy has its object context injected here; a plain unmanaged instance skips the
     * call and keeps Java defaults such as id 0.
     */
    public MeetingRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Leaves id, channel, nextRecurringDate and nextMeetingStatus untouched, so a refresh from a
     * parsed Meeting does not clear them.
     */
    public void set(Meeting meeting) {
        setName(meeting.getName());
        realmSet$createdAt(meeting.getCreatedAt());
        realmSet$updatedAt(meeting.getUpdatedAt());
    }

    /**
     * Saves the nested channel before reading it back by the same id, so the link points at the
     * channel as written from this payload; a null parsed channel keeps the current link. This
     * follows the same pattern as ItemRealm.setChannel.
     */
    public void setChannel(Meeting meeting, ChannelLocalDataSource dataSource, Realm realm) {
        if (meeting.getChannel() != null) {
            dataSource.saveNestedChannel(meeting.getChannel(), realm);
            realmSet$channel(dataSource.getChannel(Integer.valueOf(meeting.getChannel().getId())));
        }
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public int getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public ChannelRealm getChannel() {
        return realmGet$channel();
    }

    public String getCreatedAt() {
        return realmGet$createdAt();
    }

    public String getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public String getNextMeetingStatus() {
        return realmGet$nextMeetingStatus();
    }

    public void setNextMeetingStatus(String nextMeetingStatus) {
        realmSet$nextMeetingStatus(nextMeetingStatus);
    }

    public String getNextRecurringDate() {
        return realmGet$nextRecurringDate();
    }

    public void setNextRecurringDate(String nextRecurringDate) {
        realmSet$nextRecurringDate(nextRecurringDate);
    }

    /**
     * Compares primary keys only, and the argument must be non-null. Example: two instances that
     * both have id 7 count as equal here even if their names differ.
     */
    public boolean idEquals(MeetingRealm meeting) {
        return getId() == meeting.getId();
    }

    // Field accessors required by the Realm proxy interface

    @Override
    public ChannelRealm realmGet$channel() {
        return channel;
    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$nextMeetingStatus() {
        return nextMeetingStatus;
    }

    @Override
    public String realmGet$nextRecurringDate() {
        return nextRecurringDate;
    }

    @Override
    public String realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$channel(ChannelRealm channel) {
        this.channel = channel;
    }

    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$nextMeetingStatus(String nextMeetingStatus) {
        this.nextMeetingStatus = nextMeetingStatus;
    }

    @Override
    public void realmSet$nextRecurringDate(String nextRecurringDate) {
        this.nextRecurringDate = nextRecurringDate;
    }

    @Override
    public void realmSet$updatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
