/*
 * Inbox sort orders, each holding a string key that getValue returns.
 */
package com.calriro.goodtalk_android.ui.channels;

public enum InboxSortType {
    RECENT ("id"),
    PRIORITY ("priority");
    private String value;

    InboxSortType(String type) {
        this.value = type;
    }

    public String getValue() {
        return this.value;
    }
}
