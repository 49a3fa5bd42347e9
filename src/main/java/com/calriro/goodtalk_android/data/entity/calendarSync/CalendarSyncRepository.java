/*
 * Combines locally stored calendars and events with ones fetched from the team API: fetched
 * records are written into Realm through CalendarSyncLocalDataSource and then read back, so
 * subscribers receive both the stored list and a refreshed one. Calendar lookups feed
 * joinCalendarEventsToCalendar, which picks one calendar, loads its events and attaches them to
 * that calendar in Realm. A single shared instance holds the local data sources and the
 * DataManager that supplies the API service. The repository also posts calendar subscriptions and
 * bulk channel creations. It polls a bulk creation's status until the server stops reporting
 * progress, saving each returned channel locally.
 */
package com.calriro.goodtalk_android.data.entity.calendarSync;

import android.util.Log;

import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.channel.ChannelLocalDataSource;
import com.calriro.goodtalk_android.data.local.realm.AttendeeRealm;
import com.calriro.goodtalk_android.data.local.realm.CalendarEventRealm;
import com.calriro.goodtalk_android.data.local.realm.CalendarRealm;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Attendee;
import com.calriro.goodtalk_android.data.remote.moshi.Calendar;
import com.calriro.goodtalk_android.data.remote.moshi.CalendarEvent;
import com.calriro.goodtalk_android.data.remote.moshi.Channel;
import com.calriro.goodtalk_android.data.remote.moshi.bulkChannelCreation.BulkChannelCreation;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.BulkChannelCreationsRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.CalendarSubscriptionRequestBody;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmList;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Concrete implementation to load calendars and calendar events from the data sources and persist them to
 * {@link io.realm.Realm}.
 */
public class CalendarSyncRepository implements CalendarSyncDataSource {

    private static final String TAG = "CalendarSyncRepository";

    private CalendarSyncLocalDataSource calendarSyncLocalDataSource;

    private ChannelLocalDataSource channelLocalDataSource;

    private DataManager dataManager;

    /**
     * Shared instance. The first getInstance call fixes the dependencies. Later calls return it
     * unchanged whatever arguments they pass, until destroyInstance clears it.
     */
    private static CalendarSyncRepository INSTANCE = null;

    public static final String PROVIDER_GOOGLE = "google";
    public static final String PROVIDER_GRAPH = "graph";


    private CalendarSyncRepository(CalendarSyncLocalDataSource calendarSyncLocalDataSource,
                                     ChannelLocalDataSource channelLocalDataSource,
                                     DataManager dataManager) {
        this.calendarSyncLocalDataSource = calendarSyncLocalDataSource;
        this.channelLocalDataSource = channelLocalDataSource;
        this.dataManager = dataManager;
    }

    /**
     * The local data sources come from their own singletons; only the DataManager is supplied by
     * the caller.
     */
    private CalendarSyncRepository(DataManager dataManager) {
        this.calendarSyncLocalDataSource = CalendarSyncLocalDataSource.getInstance();
        this.channelLocalDataSource = ChannelLocalDataSource.getInstance();
        this.dataManager = dataManager;
    }

    public static CalendarSyncRepository getInstance(CalendarSyncLocalDataSource calendarSyncLocalDataSource,
                                                     ChannelLocalDataSource channelLocalDataSource,
                                                     DataManager dataManager) {
        if (INSTANCE == null) {
            INSTANCE = new CalendarSyncRepository(calendarSyncLocalDataSource,
                    channelLocalDataSource,
                    dataManager);
        }
        return INSTANCE;
    }

    /**
     * Builds an instance only if none exists yet, so the DataManager passed here is ignored once a
     * repository has been created.
     */
    public static CalendarSyncRepository getInstance(DataManager dataManager) {
        if (INSTANCE == null) {
            INSTANCE = new CalendarSyncRepository(dataManager);
        }
        return INSTANCE;
    }

    /**
     * After this, the next getInstance call builds a new repository with whatever dependencies it
     * is given.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }


    @Override
    public CalendarRealm saveCalendar(Calendar calendarGson, Realm realm) {
        return null;
    }

    @Override
    public CalendarEventRealm saveCalendarEvent(CalendarEventRealm calendarEventRealm, CalendarRealm calendarRealm, Realm realm) {
        return null;
    }

    @Override
    public AttendeeRealm saveNestedAttendee(Attendee gsonAttendee, Realm realm) {
        return null;
    }

    @Override
    public Observable<List<CalendarRealm>> getCalendars(String provider) {
        // merge subscribes to both sources at once. The stored calendars and the calendars saved
        // from the API each arrive as separate list emissions, in whatever order they complete.
        return Observable.merge(
                calendarSyncLocalDataSource.getCalendars(provider),
                getAndSaveRemoteCalendars(provider)
        );
    }

    @Override
    public Observable<List<CalendarRealm>> getCalendars(String provider, Realm realm) {
        return null;
    }

    @Override
    public Observable<List<CalendarEventRealm>> getCalendarEvents(String calendarId, String provider, UserRealm user) {
        // Same pattern as getCalendars: the stored events for the calendar, plus the events
        // re-read from Realm after the API call returns.
        return Observable.merge(
                calendarSyncLocalDataSource.getCalendarEvents(calendarId, provider, user),
                getAndSaveRemoteCalendarEvents(calendarId, provider, user)
        );
    }

    @Override
    public CalendarEventRealm saveCalendarEvent(CalendarEvent calendarEventGson,
                                                String calendarId,
                                                UserRealm currentUser,
                                                Realm realm) {
        return null;
    }

    @Override
    public Observable<List<CalendarEventRealm>> getCalendarEvents(String calendarId, String provider, Realm realm) {
        return null;
    }

    @Override
    public Observable<List<CalendarEventRealm>> joinCalendarEventsToCalendar(String calendarId, String provider, UserRealm user) {
        // Flattens each emitted calendar list to single calendars and keeps only the wanted one:
        // the primary calendar when calendarId is null, otherwise the calendar with that id.
        // getCalendars can emit twice (local and remote), so the same calendar may pass the filter
        // twice. Its events are then loaded and joined twice, and flatMap interleaves these event
        // streams.
        return getCalendars(provider)
                .concatMap(Observable::fromIterable)
                .filter(calendarRealm ->
                        calendarId == null ? calendarRealm.isPrimary() :
                           calendarId.equals(calendarRealm.getId()))
                .flatMap( calendarRealm ->
                        getCalendarEvents(calendarRealm.getId(), provider, user)
                                .map( calendarEventRealms ->
                                        this.joinCalendarsWithEvents(calendarRealm, calendarEventRealms)));
    }

    /**
     * Joins {@link CalendarEventRealm}s in {@link CalendarRealm}'s event collection.
     * The CalendarEventRealm param is returned as a copy.
     */
    private List<CalendarEventRealm> joinCalendarsWithEvents(CalendarRealm calendarRealm,
                                                       List<CalendarEventRealm> eventList) {
        // Opens its own Realm and closes it in finally, so the list handed back must be a copy
        // rather than live objects tied to this Realm. A null calendarRealm yields an empty
        // RealmList instead of a query.
        Realm realm = Realm.getDefaultInstance();
        try {
            for (CalendarEventRealm eventRealm : eventList) {
                calendarSyncLocalDataSource.saveCalendarEvent(eventRealm, calendarRealm, realm);
            }
            return calendarRealm != null ?
                    calendarSyncLocalDataSource.getCalendarEventsFromRealmAsCopy(calendarRealm.getId(), realm) :
                    new RealmList<>();
        } finally {
            realm.close();
        }
    }

    @Override
    public Completable createCalendarSubscriptions(int teamId, String provider, String handle, String refreshToken, String userId) {
        // teamId is sent as a string in the request body. The Completable from the API service is
        // returned as-is, and nothing is stored locally.
        CalendarSubscriptionRequestBody calendarSubscriptionRequestBody = new CalendarSubscriptionRequestBody(String.valueOf(teamId), provider, handle, refreshToken, userId);

        return dataManager.getTeamApiService().postCalendarSubscription(calendarSubscriptionRequestBody);
    }

    @Override
    public CalendarEventRealm getCalendarEventByIdFromRealm(String eventId) {
        return calendarSyncLocalDataSource.getCalendarEventByIdFromRealm(eventId);
    }

    @Override
    public List<CalendarEventRealm> getCalendarEventsByIdsFromRealm(String[] eventIds) {
        return calendarSyncLocalDataSource.getCalendarEventsByIdsFromRealm(eventIds);
    }

    @Override
    public List<AttendeeRealm> filterListOfAttendeesFromRealm(String[] emails) {
        return calendarSyncLocalDataSource.filterListOfAttendeesFromRealm(emails);
    }

    @Override
    public Single<BulkChannelCreation> createBulkChannels(BulkChannelCreationsRequestBody bulkChannelCreationsRequestBody) {
        // The creation result comes straight from the API. Channels are saved locally only later,
        // while polling the creation status.
        return dataManager.getTeamApiService().postBulkChannels(bulkChannelCreationsRequestBody);
    }

    @Override
    public Observable<BulkChannelCreation> getBulkChannelCreationStatus(int creationId) {
        // One-element array so the lambdas below can write and read the flag. It starts true and
        // records whether the latest response's progress status was "in-progress".
        boolean[] progressStillProcessing = {true};

        return dataManager.getTeamApiService().getBulkChannelsCreationStatus(creationId)
                .doOnNext(bulkChannelCreation -> {
                    Log.d(TAG, "<GET> Bulk channel creation status with id " + creationId + "retrieved from API");
                    // The flag is recomputed for every response; any status other than
                    // "in-progress" ends polling after this emission.
                    progressStillProcessing[0] = bulkChannelCreation.getProgress().getStatus().equals("in-progress");

                    // Each channel in the response is saved to Realm, and its stored record is
                    // appended to the response's channel realm list. Callers therefore get both
                    // the API and the local form.
                    if (bulkChannelCreation.getChannels() != null) {
                        for (Channel channelGson : bulkChannelCreation.getChannels()) {
                            ChannelRealm createdChannelRealm = channelLocalDataSource.saveChannel(channelGson);
                            bulkChannelCreation.getChannelRealmList().add(createdChannelRealm);
                        }
                    }
                }).repeatWhen(completed -> completed.flatMap(ignored -> {
                    if (progressStillProcessing[0]) {
                        return Observable.just(ignored).delay(3, TimeUnit.SECONDS);
                    }
                    return Observable.empty();
                })).retryWhen(errors -> errors.flatMap(error -> {
                    if (error instanceof IOException) {
                        return Observable.timer(15, TimeUnit.SECONDS);
                    }
                    return Observable.<Long>error(error);
                }));
    }

    private Observable<List<CalendarEventRealm>> getAndSaveRemoteCalendarEvents(final String calendarId,
            String provider, UserRealm currentUser) {
        // Each API batch of events is written to Realm under calendarId for currentUser. The
        // stored events are then re-read through the same Realm and returned as the inner
        // Observable.
        return dataManager.getTeamApiService().getCalendarEvents(provider, calendarId)
                .flatMap(calendarEventList -> {
                    // A Realm is opened per batch and closed in finally, after the inner
                    // Observable has been built.
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        for (CalendarEvent calendarEventGson : calendarEventList) {
                            calendarSyncLocalDataSource.saveCalendarEvent(calendarEventGson
                                    ,calendarId, currentUser, realm);
                        }
                        return calendarSyncLocalDataSource.getCalendarEvents(calendarId, provider, realm);
                    } finally {
                        realm.close();
                    }
                });
    }

    private Observable<List<CalendarRealm>> getAndSaveRemoteCalendars(String provider) {
        // Same write-then-read pattern for calendars: each calendar from the API is saved, then
        // the provider's calendars are read back through that Realm and emitted.
        return dataManager.getTeamApiService().getCalendars(provider)
                .flatMap(calendarList -> {
                    Log.d(TAG, "<GET> Calendars from api with provider " + provider);
                    Realm realm = Realm.getDefaultInstance();
                    try {
                      for (Calendar calendarGson : calendarList) {
                          calendarSyncLocalDataSource.saveCalendar(calendarGson, realm);
                      }
                      return calendarSyncLocalDataSource.getCalendars(provider, realm);
                    } finally {
                        realm.close();
                    }
                });

    }


}
