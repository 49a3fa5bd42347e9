/*
 * Base for calendar events list rows; each subclass reports its row kind through getType as one of
 * the four constants.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.listObjects;

public abstract class BaseCalendarEventsListObject {

    public static final int TYPE_CALENDAR_EVENT = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_GROUP_HEADER = 2;
    public static final int TYPE_FOOTER = 3;

    public abstract int getType();

}
