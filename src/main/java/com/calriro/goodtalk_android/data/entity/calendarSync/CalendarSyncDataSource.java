/*
 * Declares the calendar-sync contract: reading calendars and events as Realm objects, and saving
 * remote Calendar, CalendarEvent and Attendee models into Realm. It also covers looking events and
 * attendees up by id, plus the bulk-channel and calendar-subscription operations. Overloads that
 * take a Realm work inside the caller's instance; in CalendarSyncLocalDataSource, the Realm-less
 * ones open and close the default Realm themselves.
 */
package com.calriro.goodtalk_android.data.entity.calendarSync;

import com.calriro.goodtalk_android.data.local.realm.AttendeeRealm;
import com.calriro.goodtalk_android.data.local.realm.CalendarEventRealm;
import com.calriro.goodtalk_android.data.local.realm.CalendarRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Attendee;
import com.calriro.goodtalk_android.data.remote.moshi.Calendar;
import com.calriro.goodtalk_android.data.remote.moshi.CalendarEvent;
import com.calriro.goodtalk_android.data.remote.moshi.bulkChannelCreation.BulkChannelCreation;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.BulkChannelCreationsRequestBody;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;

import java.util.List;

/**
 * Main entry point for accessing calendar data.
 */
public interface CalendarSyncDataSource {

    Observable<List<CalendarRealm>> getCalendars(String account);

    /**
     * In CalendarSyncLocalDataSource the string argument is matched against each calendar's
     * provider field.
     */
    Observable<List<CalendarRealm>> getCalendars(String account, Realm realm);

    Observable<List<CalendarEventRealm>> getCalendarEvents(String calendarId, String calendarProvider, UserRealm loggedInUser);

    Observable<List<CalendarEventRealm>> getCalendarEvents(String calendarId, String calendarProvider, Realm realm);

    CalendarRealm saveCalendar(Calendar calendar, Realm realm);

    /**
     * In CalendarSyncLocalDataSource this overload rebuilds the event's attendee list and always
     * includes loggedInUser in it.
     */
    CalendarEventRealm saveCalendarEvent(CalendarEvent event, String calendarId, UserRealm loggedInUser, Realm realm);

    CalendarEventRealm saveCalendarEvent(CalendarEventRealm calendarEventRealm, CalendarRealm calendarRealm, Realm realm);

    AttendeeRealm saveNestedAttendee(Attendee attendee, Realm realm);

    Observable<List<CalendarEventRealm>> joinCalendarEventsToCalendar(String calendarProvider, String calendarId, UserRealm loggedInUser);

    /**
     * Takes no Realm, so the lookup manages its own instance; in CalendarSyncLocalDataSource the
     * result is a detached copy or null.
     */
    CalendarEventRealm getCalendarEventByIdFromRealm(String eventId);

    List<CalendarEventRealm> getCalendarEventsByIdsFromRealm(String[] ids);

    Single<BulkChannelCreation> createBulkChannels(BulkChannelCreationsRequestBody event);

    Completable createCalendarSubscriptions(int numberOfChannelsToCreate, String from, String to
            , String calendarProvider, String calendarId);

    Observable<BulkChannelCreation> getBulkChannelCreationStatus(int id);

    List<AttendeeRealm> filterListOfAttendeesFromRealm(String[] attendees);
}
