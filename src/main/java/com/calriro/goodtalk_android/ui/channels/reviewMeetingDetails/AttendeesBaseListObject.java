/*
 * Base for the three row kinds. getType returns one of these constants, which the adapter uses as
 * the RecyclerView view type.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetingDetails;

public abstract class AttendeesBaseListObject {
    public static final int TYPE_ATTENDEE = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;

    public abstract int getType();
}
