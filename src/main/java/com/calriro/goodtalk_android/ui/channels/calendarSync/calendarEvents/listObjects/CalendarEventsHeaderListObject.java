/*
 * Stateless list row marking the header position, reporting TYPE_HEADER as its row kind.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.listObjects;

public class CalendarEventsHeaderListObject extends BaseCalendarEventsListObject {


    public CalendarEventsHeaderListObject() {

    }

    @Override
    public int getType() {
        return TYPE_HEADER;
    }
}
