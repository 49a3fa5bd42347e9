/*
 * Links one item to one meeting as a Realm object and records the item's state within that
 * meeting. set copies the state and open flag from a parsed MeetingItem. The item and meeting
 * links are resolved separately through local data sources and an open Realm, or set directly with
 * setItemRealm. The static state arrays and isIn classify an ItemRealm's current state, not the
 * state stored here, and has(MeetingRealm) lets ItemRealm find the meeting item for a given
 * meeting by id.
 */
package com.calriro.goodtalk_android.data.local.realm;

import com.calriro.goodtalk_android.data.entity.item.ItemLocalDataSource;
import com.calriro.goodtalk_android.data.entity.meeting.MeetingLocalDataSource;
import com.calriro.goodtalk_android.data.remote.moshi.MeetingItem;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.com_calriro_goodtalk_android_data_local_realm_MeetingItemRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class MeetingItemRealm extends RealmObject
        implements com_calriro_goodtalk_android_data_local_realm_MeetingItemRealmRealmProxyInterface {

    @PrimaryKey
    protected int id;
    protected ItemRealm item;
    protected MeetingRealm meeting;
    protected String state;
    protected boolean isOpen;

    /**
     * Entries reuse the ItemRealm state constants, so a change to a constant changes the match
     * here too. A state in none of the three arrays, such as ItemRealm.STATE_NONE, counts as
     * neither open, closed nor archived.
     */
    public static final String[] OPEN_STATES = {
            ItemRealm.STATE_OPEN,
            ItemRealm.STATE_SUMMARIZED_AND_OPEN,
            ItemRealm.STATE_CREATED,
            ItemRealm.STATE_DISCUSSED,
            ItemRealm.STATE_SUMMARIZED
    };

    public static final String[] CLOSED_STATES = {
            ItemRealm.STATE_CLOSED,
            ItemRealm.STATE_SUMMARIZED_AND_CLOSED,
            ItemRealm.STATE_VERIFIED
    };

    public static final String[] ARCHIVED_STATES = {
            ItemRealm.STATE_ARCHIVED
    };

    public MeetingItemRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Only state and isOpen are copied; id, item and meeting keep their values.
     */
    public void set(MeetingItem meetingItem) {
        realmSet$state(meetingItem.getState());
        realmSet$isOpen(meetingItem.isOpen());
    }

    public boolean isOpen() {
        return realmGet$isOpen();
    }

    /**
     * Only looks the meeting up by id; unlike setItem, nothing is saved first. A null parsed
     * meeting leaves the current link.
     */
    public void setMeeting(MeetingItem meetingItem, MeetingLocalDataSource dataSource, Realm realm) {
        if (meetingItem.getMeeting() != null) {
            realmSet$meeting(dataSource.getMeetingById(Integer.valueOf(meetingItem.getMeeting().getId()), realm));
        }
    }

    /**
     * The nested item is saved before the lookup by the same id, so the link refers to the item as
     * written from this payload; a null parsed item keeps the current link.
     */
    public void setItem(MeetingItem meetingItem, ItemLocalDataSource dataSource, Realm realm) {
        if (meetingItem.getItem() != null) {
            dataSource.saveNestedItem(meetingItem.getItem(), realm);
            realmSet$item(dataSource.getItemById(Integer.valueOf(meetingItem.getItem().getId()), realm));
        }
    }

    public void setItemRealm(ItemRealm item) {
        realmSet$item(item);
    }

    public ItemRealm getItem() {
        return realmGet$item();
    }

    public int getId() {
        return realmGet$id();
    }

    public String getState() {
        return realmGet$state();
    }

    public MeetingRealm getMeeting() {
        return realmGet$meeting();
    }

    /**
     * Exact, case-sensitive string match; the stored state must be non-null.
     */
    public boolean has(String state) {
        return getState().equals(state);
    }

    /**
     * Matches by id rather than object identity, so an unmanaged copy and a managed object with
     * the same id match; a meeting item with no meeting never matches.
     */
    public boolean has(MeetingRealm meeting) {
        MeetingRealm stored = getMeeting();
        return stored != null && meeting.idEquals(stored);
    }

    /**
     * Checks the given item's currentState, which must be non-null, against each entry in order
     * and stops at the first match; an empty array gives false.
     */
    public static boolean isIn(ItemRealm item, String states[]) {
        for (String state : states) {
            if (item.getCurrentState().equals(state)) return true;
        }
        return false;
    }

    // Field accessors required by the Realm proxy interface

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isOpen() {
        return isOpen;
    }

    @Override
    public ItemRealm realmGet$item() {
        return item;
    }

    @Override
    public MeetingRealm realmGet$meeting() {
        return meeting;
    }

    @Override
    public String realmGet$state() {
        return state;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$isOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    @Override
    public void realmSet$item(ItemRealm item) {
        this.item = item;
    }

    @Override
    public void realmSet$meeting(MeetingRealm meeting) {
        this.meeting = meeting;
    }

    @Override
    public void realmSet$state(String state) {
        this.state = state;
    }
}
