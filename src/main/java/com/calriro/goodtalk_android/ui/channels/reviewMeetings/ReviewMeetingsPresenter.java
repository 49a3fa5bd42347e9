/*
 * Turns the calendar events the user picked into reviewable meeting entries and lets each one be
 * edited on a details screen. It then asks the server to create one channel per meeting and
 * watches the creation job until the screen can move on. onCreate loads the events from Realm by
 * id and types each as one-on-one or group by attendee count, and onMeetingUpdated swaps in edited
 * entries. onCreateMeetingsButtonClicked builds the bulk request, and its success starts
 * pollBulkChannelsCreationStatus, which either reports failure or navigates onward with the
 * created channels. While the isLoading flag is set, opening details and going back are blocked.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetings;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.calendarSync.CalendarSyncRepository;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.BulkChannel;
import com.calriro.goodtalk_android.data.local.realm.AttendeeRealm;
import com.calriro.goodtalk_android.data.local.realm.CalendarEventRealm;
import com.calriro.goodtalk_android.data.remote.moshi.bulkChannelCreation.BulkChannelCreation;
import com.calriro.goodtalk_android.data.remote.moshi.bulkChannelCreation.BulkChannelCreationError;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.BulkChannelCreationsRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.BulkChannelRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.CalendarSubscriptionRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.UserRequestBody;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.NavigationParameters;
import com.calriro.goodtalk_android.ui.navigation.ReviewMeetingDetailsParameters;
import com.calriro.goodtalk_android.ui.navigation.ReviewMeetingsParameters;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class ReviewMeetingsPresenter extends BasePresenter<ReviewMeetingsMvpView> {
    private static final String TAG = "ReviewMeetingsPresenter";

    /**
     * Shared repository taken from CalendarSyncRepository.getInstance in the constructor; the
     * singleton is destroyed again in onDestroy.
     */
    private CalendarSyncRepository repository;

    /**
     * Event ids chosen on the previous screen, read once from the navigation parameters.
     */
    private List<String> selectedEventIds;

    private AuthenticatedUserManager authenticatedUserManager;

    /**
     * Holds the create and status subscriptions so onDestroy can cancel them together.
     */
    private CompositeDisposable disposables;

    private SchedulerProvider schedulerProvider;

    /**
     * True from the create click until an error path clears it; while true, event clicks and back
     * presses are ignored.
     */
    private boolean isLoading = false;

    public ReviewMeetingsPresenter(ReviewMeetingsMvpView mvpView,
                                   DataManager dataManager,
                                   AuthenticatedUserManager authenticatedUserManager,
                                   SchedulerProvider schedulerProvider,
                                   ReviewMeetingsParameters reviewMeetingsParameters) {
        // Attached before anything else so later getMvpView calls reach this view.
        attachView(mvpView);

        this.selectedEventIds = reviewMeetingsParameters.getSelectedEventIds();
        this.authenticatedUserManager = authenticatedUserManager;
        this.schedulerProvider = schedulerProvider;
        this.repository = CalendarSyncRepository.getInstance(dataManager);
        disposables = new CompositeDisposable();
    }

    /**
     * The toolbar and list view are set up before the list is filled, so setMeetingEventsList
     * lands on a prepared list.
     */
    public void onCreate() {
        getMvpView(ReviewMeetingsMvpView::setupToolbar);
        getMvpView(ReviewMeetingsMvpView::setupCalendarEventsListView);

        setCalendarEventsList(getCalendarEventsByIds(selectedEventIds));
    }

    public List<CalendarEventRealm> getCalendarEventsByIds(List<String> selectedEventIds) {
        // The id list is copied into an array for the repository query; a null list throws here.
        return repository.getCalendarEventsByIdsFromRealm(selectedEventIds.toArray(new String[0]));
    }

    private void setCalendarEventsList(List<CalendarEventRealm> calendarEvents) {
        List<MeetingEvent> meetingEvents = new ArrayList<>();
        for (CalendarEventRealm event : calendarEvents) {
            // Exactly two attendees counts as one-on-one, and any other count, including 0, 1 or
            // 3, is group. Example: an event with size 2 becomes one-on-one, while one with size 3
            // becomes group.
            int attendeesCount = event.getAttendees().size();
            String meetingType = attendeesCount == 2 ? "one-on-one" : "group";
            MeetingEvent meetingEvent = new MeetingEvent(event, meetingType);
            meetingEvents.add(meetingEvent);
        }
        getMvpView(view -> view.setMeetingEventsList(meetingEvents));
    }

    /**
     * Opens the details screen for one meeting, but not while a create request or status poll is
     * running.
     */
    public void onCalendarEventClicked(MeetingEvent event) {
        if (!isLoading) {
            ReviewMeetingDetailsParameters reviewMeetingDetailsParameters = new ReviewMeetingDetailsParameters(event);
            getMvpView(view -> view.navigateToReviewMeetingDetailsActivity(reviewMeetingDetailsParameters));
        }
    }

    public void onOptionsItemSelected(int id) {
        // Only the toolbar home button is handled; other ids are ignored.
        if (id == android.R.id.home) {
            getMvpView(ReviewMeetingsMvpView::onBackPressed);
        }
    }

    /**
     * Rebuilds a meeting from the details screen's result. Attendee emails are resolved back to
     * Realm attendees and the event is reloaded by id, so the new entry carries Realm objects like
     * those made in setCalendarEventsList.
     */
    public void onMeetingUpdated(ReviewMeetingDetailsParameters parameters) {
        String calendarEventId = parameters.getCalendarEventId();
        String meetingName = parameters.getMeetingName();
        String meetingType = parameters.getMeetingType();
        String avatar = parameters.getAvatar();
        String bgColor = parameters.getBackgroundColor();
        List<String> selectedAttendeeEmails = parameters.getSelectedAttendees();

        // Only attendees whose emails were kept on the details screen are looked up; an empty
        // selection passes an empty array to the query.
        List<AttendeeRealm> selectedAttendees = repository.filterListOfAttendeesFromRealm(selectedAttendeeEmails.toArray(new String[0]));
        CalendarEventRealm calendarEvent = repository.getCalendarEventByIdFromRealm(calendarEventId);

        MeetingEvent updatedMeetingEvent = new MeetingEvent(meetingName, avatar, bgColor, meetingType, calendarEvent, selectedAttendees);
        getMvpView(view -> view.updateMeetingEvent(updatedMeetingEvent));
    }

    /**
     * Starts channel creation: it blocks interaction, sends one request for all meetings, and on
     * success hands over to polling with the job id.
     */
    public void onCreateMeetingsButtonClicked(List<MeetingEvent> meetingEvents) {
        isLoading = true;

        // The body is built before the call so the same random identifiers can later be copied
        // into the local BulkChannel list.
        BulkChannelCreationsRequestBody bulkChannelCreationsRequestBody = getBulkChannelCreationsRequestBody(meetingEvents);

        getMvpView(ReviewMeetingsMvpView::disableCreateMeetingsButton);
        getMvpView(ReviewMeetingsMvpView::showLoading);

        // Network work runs on the io scheduler and results come back on the ui scheduler, where
        // the view calls in the callbacks are made.
        disposables.add(repository.createBulkChannels(bulkChannelCreationsRequestBody)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<BulkChannelCreation>() {
                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull BulkChannelCreation bulkChannelCreation) {
                        Log.d(TAG, "onNext: Bulk channels creation was successful");
                        // The job id arrives as a string and is parsed with Integer.valueOf, so it
                        // must be a decimal integer string within int range.
                        int bulkChannelsCreationId = Integer.valueOf(bulkChannelCreation.getId());
                        // Built from the request body, not the response, so each local channel
                        // keeps the identifier that was sent for it.
                        ArrayList<BulkChannel> bulkChannels = getBulkChannels(bulkChannelCreationsRequestBody.getChannels());

                        pollBulkChannelsCreationStatus(bulkChannelsCreationId, bulkChannels);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);

                        // Clearing the flag and re-enabling the button lets the user retry after a
                        // failed request.
                        isLoading = false;

                        getMvpView(ReviewMeetingsMvpView::hideLoading);
                        getMvpView(view -> view.showError(R.string.review_meetings_on_create_meetings_error));
                        getMvpView(ReviewMeetingsMvpView::enableCreateMeetingsButton);
                    }
                }));
    }

    /**
     * Copies identifier, type, name and next meeting from each request channel, in the same order;
     * an empty list gives an empty result.
     */
    private ArrayList<BulkChannel> getBulkChannels(List<BulkChannelRequestBody> channels) {
        ArrayList<BulkChannel> bulkChannels = new ArrayList<>();

        for (BulkChannelRequestBody channel : channels) {
            bulkChannels.add(new BulkChannel(
                    channel.getIdentifier(),
                    channel.getChannelType(),
                    channel.getName(),
                    channel.getCalendarSync().getNextMeeting()
            ));
        }

        return bulkChannels;
    }

    /**
     * Follows the creation job with the given id and checks each status the repository emits. The
     * subscription is kept in disposables so it ends with the screen.
     */
    public void pollBulkChannelsCreationStatus(int bulkChannelCreationId,
                                               ArrayList<BulkChannel> bulkChannels) {
        disposables.add(repository.getBulkChannelCreationStatus(bulkChannelCreationId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableObserver<BulkChannelCreation>() {
                    @Override
                    public void onNext(BulkChannelCreation bulkChannelCreation) {
                        Log.d(TAG, "Successfully received channels creation status with id " + bulkChannelCreationId);

                        // Covers a finished job where every channel failed, for example total 3
                        // with 3 errors. Errors of type calendar-already-synced are tolerated: if
                        // all three are that type the user still navigates on, and any other error
                        // type shows the failure and stops.
                        if (Objects.equals(bulkChannelCreation.getProgress().getStatus(), "completed") &&
                                (bulkChannelCreation.getProgress().getTotal() == bulkChannelCreation.getErrors().size())) {
                            for (BulkChannelCreationError bulkChannelCreationError : bulkChannelCreation.getErrors()) {
                                if (!Objects.equals(bulkChannelCreationError.getError(), "calendar-already-synced")) {
                                    isLoading = false;

                                    getMvpView(ReviewMeetingsMvpView::hideLoading);
                                    getMvpView(view -> view.showError(R.string.review_meetings_on_create_meetings_error));
                                    getMvpView(ReviewMeetingsMvpView::enableCreateMeetingsButton);

                                    // Returning stops the loop and also skips the
                                    // completed-versus-errors check below.
                                    return;
                                }
                            }

                            navigateToNavigationActivity(bulkChannelCreationId, bulkChannels);
                        }

                        // More channels completed than failed, so at least one succeeded and
                        // navigation goes ahead once; the agendas list polls the rest. Example:
                        // completed 2, errors 1 leads to navigation.
                        if (bulkChannelCreation.getProgress().getCompleted() > bulkChannelCreation.getErrors().size()) {
                            navigateToNavigationActivity(bulkChannelCreationId, bulkChannels);
                            // Ending this observer stops further statuses, so this branch
                            // navigates only once.
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);

                        // With the flag cleared, the user can go back or open details again after
                        // a failed status request.
                        isLoading = false;

                        getMvpView(ReviewMeetingsMvpView::hideLoading);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Builds one channel request per meeting, in list order. Each request gets a fresh random
     * UUID, so pressing create again after a failure sends new identifiers.
     */
    private BulkChannelCreationsRequestBody getBulkChannelCreationsRequestBody(List<MeetingEvent> meetingEvents) {
        ArrayList<BulkChannelRequestBody> bulkChannelRequestBodies = new ArrayList<>();

        for (MeetingEvent meetingEvent : meetingEvents) {
            CalendarEventRealm calendarEvent = meetingEvent.getCalendarEvent();

            // The subscription ties the channel to its source event by calendar provider, calendar
            // id, event uid and start time.
            CalendarSubscriptionRequestBody calendarSubscriptionRequestBody = new CalendarSubscriptionRequestBody(
                    calendarEvent.getCalendar().getProvider(),
                    calendarEvent.getCalendar().getId(),
                    calendarEvent.getUid(),
                    calendarEvent.getStart()
            );

            BulkChannelRequestBody bulkChannelRequestBody = new BulkChannelRequestBody(
                    UUID.randomUUID().toString(),   // A unique identifier for the bulk channel
                    meetingEvent.getMeetingType(),
                    getMeetingName(meetingEvent),
                    meetingEvent.getMeetingDescription(),
                    meetingEvent.getAvatar(),
                    meetingEvent.getBackgroundColor(),
                    getBulkInvitesRequestBody(meetingEvent.getSelectedAttendees()),
                    calendarSubscriptionRequestBody
            );

            bulkChannelRequestBodies.add(bulkChannelRequestBody);
        }

        return new BulkChannelCreationsRequestBody(bulkChannelRequestBodies);
    }

    /**
     * Invites every selected attendee except the signed-in user, each with the fixed role
     * employee; if only the user was selected, the list is empty.
     */
    private List<UserRequestBody> getBulkInvitesRequestBody(List<AttendeeRealm> selectedAttendees) {
        List<UserRequestBody> bulkInvites = new ArrayList<>();

        for (AttendeeRealm attendee : selectedAttendees) {
            if (!isAuthenticatedUser(attendee)) {
                bulkInvites.add(new UserRequestBody(attendee.getEmail(), attendee.getName(), "employee"));
            }
        }

        return bulkInvites;
    }

    /**
     * Group meetings use the alias from the meeting entry. Other types name the channel after the
     * other person: with attendees A then B, the name is B's if A is the signed-in user and A's
     * otherwise. This reads the first two attendees, so the event needs at least two; events typed
     * one-on-one in setCalendarEventsList have exactly two.
     */
    private String getMeetingName(MeetingEvent meetingEvent) {
        if (Objects.equals(meetingEvent.getMeetingType(), "group")) {
            return meetingEvent.getAlias();
        } else {
            AttendeeRealm firstAttendee = meetingEvent.getCalendarEvent().getAttendees().get(0);
            AttendeeRealm secondAttendee = meetingEvent.getCalendarEvent().getAttendees().get(1);
            return isAuthenticatedUser(firstAttendee) ? secondAttendee.getName() : firstAttendee.getName();
        }
    }

    private boolean isAuthenticatedUser(AttendeeRealm attendee) {
        // The email comparison is exact and case-sensitive, and two null emails count as equal.
        return Objects.equals(attendee.getEmail(), authenticatedUserManager.getCurrentUser().getEmail());
    }

    /**
     * Passes the job id and the local channel list on together with
     * BULK_CHANNELS_CREATED_REQUEST_CODE, so the next screen receives the created channels.
     */
    private void navigateToNavigationActivity(int bulkChannelCreationId, ArrayList<BulkChannel> bulkChannels) {
        NavigationParameters parameters = new NavigationParameters();
        parameters.setBulkChannelsCreationStatusId(bulkChannelCreationId);
        parameters.setBulkCreatedChannels(bulkChannels);
        parameters.setRequestCode(ActivityNavigationHelper.BULK_CHANNELS_CREATED_REQUEST_CODE);

        getMvpView(view -> view.navigateToNavigationActivity(parameters));
    }

    public void onBackPressed() {
        // Back is swallowed while creation is in progress, so the user cannot leave mid-request.
        if (!isLoading) {
            getMvpView(ReviewMeetingsMvpView::superOnBackPressed);
        }
    }

    @Override
    public void onDestroy() {
        // clear disposes the create and status subscriptions so no callback reaches the view after
        // this point, while leaving the container usable.
        disposables.clear();
        // The repository singleton taken in the constructor is released here, before the base
        // presenter's own teardown.
        CalendarSyncRepository.destroyInstance();
        super.onDestroy();
    }
}
