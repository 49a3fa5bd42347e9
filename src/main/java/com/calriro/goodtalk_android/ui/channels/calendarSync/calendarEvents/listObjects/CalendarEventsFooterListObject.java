/*
 * Stateless list row marking the footer position, reporting TYPE_FOOTER as its row kind.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.listObjects;

public class CalendarEventsFooterListObject extends BaseCalendarEventsListObject {

    public CalendarEventsFooterListObject() {

    }
    @Override
    public int getType() {
        return TYPE_FOOTER;
    }
}
