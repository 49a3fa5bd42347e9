/*
 * Base type for inbox list entries; each subclass returns one of the constants below from getType
 * to identify its kind.
 */
package com.calriro.goodtalk_android.ui.channels.inbox;

public abstract class InboxBaseListObject {
    private static final String TAG = "InboxBaseListObject";

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_MEETING_ITEM = 1;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_LOADING = 3;

    public abstract int getType();

}
