/*
 * A group heading row in the review list that holds a string resource id for its title and reports
 * TYPE_GROUP_HEADER, so the adapter picks the group header view.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetings;

import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.listObjects.BaseCalendarEventsListObject;

public class ReviewMeetingsGroupHeaderListObject extends BaseCalendarEventsListObject {

    private int heading;

    public int getHeading() {
        return heading;
    }

    public void setHeading(int heading) {
        this.heading = heading;
    }

    @Override
    public int getType() {
        return TYPE_GROUP_HEADER;
    }
}
