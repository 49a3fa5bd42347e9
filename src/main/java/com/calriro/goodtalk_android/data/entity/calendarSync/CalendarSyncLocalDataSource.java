/*
 * Stores and reads calendars, events and attendees in Realm. Reads either open the default Realm
 * or use the caller's, query it, and hand back copies detached with copyFromRealm so the results
 * outlive the Realm. Saves upsert by primary id inside a transaction they open and commit
 * themselves; saveNestedAttendee instead runs within the caller's already open transaction. A
 * single shared instance is kept until destroyInstance clears it.
 */
package com.calriro.goodtalk_android.data.entity.calendarSync;

import android.util.Log;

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
import io.realm.RealmResults;

import java.util.List;
import java.util.Objects;

/*
 * This provides the ability to work with event data as if it's local
 * with one concrete implementation existing with Realm
 */
public class CalendarSyncLocalDataSource implements CalendarSyncDataSource {

    private static final String TAG = "CalendarSyncLDS";

    /**
     * The shared instance; created on the first getInstance call and cleared by destroyInstance.
     */
    private static CalendarSyncLocalDataSource INSTANCE = null;

    // Do NOT expose
    private CalendarSyncLocalDataSource() {
    }

    public static CalendarSyncLocalDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CalendarSyncLocalDataSource();
        }

        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public Observable<List<CalendarRealm>> getCalendars(String calendarProvider) {
        // The list is copied out of Realm before try-with-resources closes it, and Observable.just
        // captures that value now, so the query runs at call time rather than on subscribe.
        try (Realm realm = Realm.getDefaultInstance()) {
            return getCalendars(calendarProvider, realm);
        }
    }

    @Override
    public Observable<List<CalendarRealm>> getCalendars(String calendarProvider, Realm realm) {
        Log.d(TAG, "<GET> Calendars with provider: " + calendarProvider);

        return Observable.just(realm.copyFromRealm(getCalendarsFromRealm(calendarProvider, realm)));
    }

    @Override
    public Observable<List<CalendarEventRealm>> getCalendarEvents(String calendarId, String calendarProvider, UserRealm loggedInUser) {
        // loggedInUser plays no part in the read, and the instance opened here is closed once the
        // copy has been made.
        try (Realm realm = Realm.getDefaultInstance()) {
            return getCalendarEvents(calendarId, calendarProvider, realm);
        }
    }

    @Override
    public Observable<List<CalendarEventRealm>> joinCalendarEventsToCalendar(String calendarProvider, String calendarId, UserRealm loggedInUser) {
        return null;
    }

    @Override
    public Observable<BulkChannelCreation> getBulkChannelCreationStatus(int bulkChannelCreationId) {
        return null;

    }


    @Override
    public Observable<List<CalendarEventRealm>> getCalendarEvents(String calendarId, String calendarProvider, Realm realm) {
        Log.d(TAG, "<GET> Calendar Events from realm with calendar id" + calendarId);

        // Filters on calendarId alone; calendarProvider reaches this method but is not part of the
        // query.
        return Observable.just(realm.copyFromRealm(getCalendarEventsFromRealm(calendarId, realm)));
    }

    @Override
    public CalendarRealm saveCalendar(Calendar calendar, Realm realm) {
        Log.d(TAG, "Save calendar in realm with id " + calendar.getId());

        // createObject requires an open write transaction, and Realm rejects beginTransaction on
        // an instance already in one, so this must not be called from inside another write.
        realm.beginTransaction();

        // Looking the calendar up first makes the save an upsert: an existing row with the same id
        // is updated rather than duplicated.
        CalendarRealm realmObject = getCalendarByIdFromRealm(calendar.getId(), realm);

        if (realmObject == null) {
            realmObject = realm.createObject(CalendarRealm.class, calendar.getId());
        }

        realmObject.set(calendar);

        realm.copyToRealmOrUpdate(realmObject);

        realm.commitTransaction();

        // Returns an unmanaged copy that stays usable after the Realm closes; changes made to it
        // are not written back.
        return realm.copyFromRealm(realmObject);
    }

    @Override
    public CalendarEventRealm saveCalendarEvent(CalendarEvent event, String calendarId, UserRealm loggedInUser, Realm realm) {
        Log.d(TAG, "Save calendar event in realm with id " + event.getId());

        realm.beginTransaction();

        // Same upsert-by-id pattern as saveCalendar, keyed on the event id.
        CalendarEventRealm realmObject = getCalendarEventByIdFromRealm(event.getId(), realm);

        if (realmObject == null) {
            realmObject = realm.createObject(CalendarEventRealm.class, event.getId());
        }

        realmObject.set(event);
        realmObject.setCalendarId(calendarId);

        /*
         *  Handle case when loggedInUser is undefined in event.attendees
         */
        boolean loggedInUserIsAttendee = false;

        // Clearing first makes the stored attendee list mirror the incoming event, plus the
        // logged-in user when absent.
        realmObject.getAttendees().clear();

        if (event.getAttendees() != null && !event.getAttendees().isEmpty()) {
            for (Attendee attendee : event.getAttendees()) {
                AttendeeRealm nestedAttendee = saveNestedAttendee(attendee, realm);
                realmObject.getAttendees().add(nestedAttendee);

                // The user counts as an attendee when some attendee id equals the user's email;
                // for attendees a@x and b@x and user c@x, the list ends as a@x, b@x, c@x.
                if (Objects.equals(attendee.getId(), loggedInUser.getEmail())) {
                    loggedInUserIsAttendee = true;
                }
            }

            if (!loggedInUserIsAttendee) {
                AttendeeRealm loggedInUserAsAttendee = saveNestedAttendee(loggedInUser, realm);
                realmObject.getAttendees().add(loggedInUserAsAttendee);
            }
        } else {
            // With a null or empty attendee list, the event ends up with exactly one attendee: the
            // logged-in user.
            AttendeeRealm loggedInUserAsAttendee = saveNestedAttendee(loggedInUser, realm);
            realmObject.getAttendees().add(loggedInUserAsAttendee);
        }

        realm.copyToRealmOrUpdate(realmObject);

        realm.commitTransaction();

        return realm.copyFromRealm(realmObject);
    }

    @Override
    public CalendarEventRealm saveCalendarEvent(CalendarEventRealm calendarEventRealm, CalendarRealm calendarRealm, Realm realm) {

        realm.beginTransaction();

        // The calendar is stored first so the event points at the managed calendar object, not at
        // the detached one passed in.
        CalendarRealm realmObject = realm.copyToRealmOrUpdate(calendarRealm);

        calendarEventRealm.setCalendar(realmObject);

        realm.copyToRealmOrUpdate(calendarEventRealm);

        realm.commitTransaction();

        // Returns the object that was passed in, now linked to the managed calendar, not the
        // managed copy written to Realm.
        return calendarEventRealm;
    }

    /**
     * Must run inside the caller's open write transaction because it may call createObject; it
     * upserts the attendee by id and returns a detached copy.
     */
    @Override
    public AttendeeRealm saveNestedAttendee(Attendee attendee, Realm realm) {
        AttendeeRealm realmObject = getAttendeeByIdFromRealm(attendee.getId(), realm);

        if (realmObject == null) {
            realmObject = realm.createObject(AttendeeRealm.class, attendee.getId());
        }

        realmObject.set(attendee);

        realm.copyToRealmOrUpdate(realmObject);

        return realm.copyFromRealm(realmObject);
    }

    @Override
    public Single<BulkChannelCreation> createBulkChannels(BulkChannelCreationsRequestBody event) {
        return null;
    }

    @Override
    public List<AttendeeRealm> filterListOfAttendeesFromRealm(String[] attendees) {
        List<AttendeeRealm> attendeeRealms;
        try (Realm realm = Realm.getDefaultInstance()) {
            // Only ids present in Realm come back, as detached copies in Realm's result order; an
            // id listed twice yields a single attendee.
            attendeeRealms = realm.copyFromRealm(realm.where(AttendeeRealm.class).
                    in("id", attendees).
                    findAll());
        }
        return attendeeRealms;
    }

    /**
     * Chosen when the argument is a UserRealm: the user's email serves as the attendee id, and
     * unlike the public overload this one returns the managed object itself.
     */
    private AttendeeRealm saveNestedAttendee(UserRealm loggedInUser, Realm realm) {
        AttendeeRealm realmObject = getAttendeeByIdFromRealm(loggedInUser.getEmail(), realm);

        if (realmObject == null) {
            realmObject = realm.createObject(AttendeeRealm.class, loggedInUser.getEmail());
        }

        realmObject.setName(loggedInUser.getName());
        realmObject.setEmail(loggedInUser.getEmail());

        realm.copyToRealmOrUpdate(realmObject);

        return realmObject;
    }

    /**
     * Returns live managed results tied to the given Realm, valid only while it stays open and on
     * its thread; the AsCopy variant below detaches them.
     */
    public RealmResults<CalendarEventRealm> getCalendarEventsFromRealm(String calendarId, Realm realm) {

        return realm.where(CalendarEventRealm.class)
                .equalTo("calendarId", calendarId)
                .findAll();
    }

    public List<CalendarEventRealm> getCalendarEventsFromRealmAsCopy(String calendarId, Realm realm) {

        return realm.copyFromRealm(getCalendarEventsFromRealm(calendarId, realm));
    }

    private RealmResults<CalendarRealm> getCalendarsFromRealm(String calendarProvider, Realm realm) {
        return realm.where(CalendarRealm.class)
                .equalTo("provider", calendarProvider)
                .findAll();
    }

    private AttendeeRealm getAttendeeByIdFromRealm(String attendeeId, Realm realm) {
        return realm.where(AttendeeRealm.class)
                .equalTo("id", attendeeId)
                .findFirst();
    }

    private CalendarRealm getCalendarByIdFromRealm(String calendarId, Realm realm) {
        return realm.where(CalendarRealm.class)
                .equalTo("id", calendarId)
                .findFirst();
    }

    @Override
    public CalendarEventRealm getCalendarEventByIdFromRealm(String eventId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            CalendarEventRealm event = getCalendarEventByIdFromRealm(eventId, realm);
            // A missing id yields null; otherwise the event is copied before the Realm closes.
            return event == null ? null : realm.copyFromRealm(event);
        }
    }

    @Override
    public List<CalendarEventRealm> getCalendarEventsByIdsFromRealm(String[] eventId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.copyFromRealm(realm.where(CalendarEventRealm.class)
                    .in("id", eventId)
                    .findAll());

        }
    }

    private CalendarEventRealm getCalendarEventByIdFromRealm(String eventId, Realm realm) {
        return realm.where(CalendarEventRealm.class)
                .equalTo("id", eventId)
                .findFirst();
    }

    @Override
    public Completable createCalendarSubscriptions(int accountId, String accessToken, String provider, String calendarId, String email) {
        return null;
    }

}
