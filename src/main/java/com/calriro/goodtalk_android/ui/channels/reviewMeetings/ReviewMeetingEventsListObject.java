package com.calriro.goodtalk_android.ui.channels.reviewMeetings;

import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.listObjects.BaseCalendarEventsListObject;

/**
 * Row for one meeting event to review. Type 0 selects the calendar event view holder.
 */
public class ReviewMeetingEventsListObject extends BaseCalendarEventsListObject {

    private MeetingEvent meetingEvent;

    public MeetingEvent getMeetingEvent() {
        return meetingEvent;
    }

    public void setMeetingEvent(MeetingEvent meetingEvent) {
        this.meetingEvent = meetingEvent;
    }

    @Override
    public int getType() {
        return TYPE_CALENDAR_EVENT;
    }
}
