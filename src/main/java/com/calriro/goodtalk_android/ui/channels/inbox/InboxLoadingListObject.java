/*
 * Inbox list entry with no data that marks a loading row through TYPE_LOADING.
 */
package com.calriro.goodtalk_android.ui.channels.inbox;

public class InboxLoadingListObject extends InboxBaseListObject {

    @Override
    public int getType() {
        return TYPE_LOADING;
    }
}
