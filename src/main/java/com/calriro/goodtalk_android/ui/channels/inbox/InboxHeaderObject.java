/*
 * Inbox list entry for a section header, holding a string resource id for its title and reporting
 * TYPE_HEADER.
 */
package com.calriro.goodtalk_android.ui.channels.inbox;

public class InboxHeaderObject extends InboxBaseListObject {
    private int titleResId;

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    @Override
    public int getType() {
        return TYPE_HEADER;
    }
}
