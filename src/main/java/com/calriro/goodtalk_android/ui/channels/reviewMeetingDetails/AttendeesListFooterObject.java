/*
 * Marks the list's footer entry by reporting TYPE_FOOTER.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetingDetails;

public class AttendeesListFooterObject extends AttendeesBaseListObject {
    @Override
    public int getType() {
        return TYPE_FOOTER;
    }
}
