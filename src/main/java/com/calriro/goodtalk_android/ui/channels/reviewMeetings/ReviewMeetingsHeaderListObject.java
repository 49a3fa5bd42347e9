/*
 * A list row with no data that reports TYPE_HEADER, so the adapter shows the top header layout.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetings;

import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.listObjects.BaseCalendarEventsListObject;

public class ReviewMeetingsHeaderListObject extends BaseCalendarEventsListObject {

    @Override
    public int getType() {
        return TYPE_HEADER;
    }
}
