/*
 * Stores a calendar event in Realm under a string id, keeping both a calendarId string and a
 * direct CalendarRealm link, plus a list of AttendeeRealm records. `set` copies only the scalar
 * fields from a remote CalendarEvent. The calendar, calendarId and attendees must be filled
 * through their own setters, and no method here writes id.
 */
package com.calriro.goodtalk_android.data.local.realm;

import com.calriro.goodtalk_android.data.remote.moshi.CalendarEvent;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class CalendarEventRealm extends RealmObject{

    @PrimaryKey
    protected String id;

    protected String calendarId;
    protected CalendarRealm calendar;
    protected String uid;
    protected String name;
    protected String description;
    /**
     * The start time is kept as the raw string from the remote event and is not parsed in this
     * class.
     */
    protected String start;
    protected RealmList<AttendeeRealm> attendees;


    /**
     * The attendee list is created up front, so an object built with this constructor never
     * returns a null list from getAttendees.
     */
    public CalendarEventRealm() {
        attendees = new RealmList<>();
    }

    /**
     * Name, uid, description and start are overwritten; id, calendar, calendarId and attendees
     * keep their values, so an update from the server does not drop existing links.
     */
    public void set(CalendarEvent ce){
        name = ce.getName();
        uid = ce.getUid();
        description = ce.getDescription();
        start = ce.getStart();
    }

    @SuppressWarnings("unused")
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @SuppressWarnings("unused")
    public String getUid() {
        return uid;
    }

    public String getDescription() {
        return description;
    }

    public String getStart() {
        return start;
    }

    public RealmList<AttendeeRealm> getAttendees() {
        return attendees;
    }

    public void setAttendees(RealmList<AttendeeRealm> attendees) {
        this.attendees = attendees;
    }

    @SuppressWarnings("unused")
    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public CalendarRealm getCalendar() {
        return calendar;
    }

    public void setCalendar(CalendarRealm calendar) {
        this.calendar = calendar;
    }
}
