/*
 * Marks the list's header entry by reporting TYPE_HEADER.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetingDetails;

public class AttendeesListHeaderObject extends AttendeesBaseListObject {
    @Override
    public int getType() {
        return TYPE_HEADER;
    }
}
