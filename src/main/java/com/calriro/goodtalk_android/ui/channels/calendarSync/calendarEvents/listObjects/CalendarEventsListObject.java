/*
 * List row wrapping a single calendar event; identity is the event's id, so two wrappers of the
 * same event count as equal.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.listObjects;

import com.calriro.goodtalk_android.data.local.realm.CalendarEventRealm;

public class CalendarEventsListObject extends BaseCalendarEventsListObject {

    private CalendarEventRealm calendarEventRealm;

    public CalendarEventsListObject() {

    }

    public CalendarEventRealm getCalendarEventRealm() {
        return calendarEventRealm;
    }

    public void setCalendarEventRealm(CalendarEventRealm calendarEventRealm) {
        this.calendarEventRealm = calendarEventRealm;
    }

    @Override
    public int getType() {
        return TYPE_CALENDAR_EVENT;
    }

    /**
     * Equal only to another CalendarEventsListObject whose event has an equal id; both wrappers
     * must have an event set and the id must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CalendarEventsListObject)) {
            return false;
        }
        CalendarEventsListObject calendarEventsListObject = (CalendarEventsListObject) obj;

        return this.getCalendarEventRealm().getId().equals(calendarEventsListObject.getCalendarEventRealm().getId());
    }

    /**
     * Hashes only the event id, matching equals, so equal wrappers hash alike in sets and maps.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + calendarEventRealm.getId().hashCode();
        return result;
    }
}
