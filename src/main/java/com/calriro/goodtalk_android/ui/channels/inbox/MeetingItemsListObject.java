/*
 * Inbox list entry wrapping one MeetingItemRealm record, null until setMeetingItemRealm is called;
 * it reports TYPE_MEETING_ITEM, which sets it apart from the plain item entry that carries an
 * ItemRealm.
 */
package com.calriro.goodtalk_android.ui.channels.inbox;

import com.calriro.goodtalk_android.data.local.realm.MeetingItemRealm;

public class MeetingItemsListObject extends InboxBaseListObject {
    private MeetingItemRealm mMeetingItemRealm;

    public MeetingItemRealm getMeetingItemRealm() {
        return mMeetingItemRealm;
    }

    public void setMeetingItemRealm(MeetingItemRealm mMeetingItemRealm) {
        this.mMeetingItemRealm = mMeetingItemRealm;
    }

    @Override
    public int getType() {
        return TYPE_MEETING_ITEM;
    }
}
