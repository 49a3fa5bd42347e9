/*
 * Presents one calendar's events in one of two modes chosen by the request code: syncing a single
 * event into a channel, or picking several events for bulk import. onCreate configures the view
 * and starts a load; events are fetched on the io scheduler and delivered on the ui scheduler. The
 * first load response fills in the selected and primary calendar ids when none are known yet. The
 * isLoading flag is set only while a subscription is being created, and it blocks reloading, back
 * navigation and calendar switching. Selection counts reported by the view decide whether the
 * current mode's call-to-action button is enabled.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.authentication.SignInOption;
import com.calriro.goodtalk_android.data.entity.calendarSync.CalendarSyncRepository;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.realm.CalendarEventRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.CalendarEventsParameters;
import com.calriro.goodtalk_android.ui.navigation.CalendarSelectionParameters;
import com.calriro.goodtalk_android.ui.navigation.ReviewMeetingsParameters;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CalendarEventsPresenter extends BasePresenter<CalendarEventsMvpView> {

    private static final String TAG = "CalendarEventsPresenter";
    /**
     * Display names for the title; any provider other than exactly "google" is shown as Outlook.
     */
    private static final String GOOGLE_PROVIDER = "Google";
    private static final String OUTLOOK_PROVIDER = "Outlook";

    private final CompositeDisposable disposables;
    private final SchedulerProvider schedulerProvider;

    private int channelId;
    private String provider;
    /**
     * Null until the user picks a calendar or the first load response supplies one.
     */
    private String selectedCalendarId;
    /**
     * Recorded once, from the first response whose leading event belongs to a primary calendar.
     */
    private String primaryCalendarId;

    private CalendarSyncRepository repository;
    private AuthenticatedUserManager authenticatedUserManager;
    /**
     * Set only by the sync flow, not by event loads.
     */
    private boolean isLoading = false;
    private int requestCode;
    /**
     * Event ids handed in by the caller, used for the initial count and preselection.
     */
    private List<String> selectedEventIds;

    public CalendarEventsPresenter(CalendarEventsMvpView view,
                                   DataManager dataManager,
                                   AuthenticatedUserManager authenticatedUserManager,
                                   SchedulerProvider schedulerProvider,
                                   CalendarEventsParameters parameters) {

        attachView(view);
        this.authenticatedUserManager = authenticatedUserManager;
        this.provider = parameters.getCalendarProvider();
        this.channelId = parameters.getChannelId();
        this.requestCode = parameters.getRequestCode();
        this.selectedEventIds = parameters.getSelectedEventIds();
        // Shared repository instance, released again in onDestroy.
        this.repository = CalendarSyncRepository.getInstance(dataManager);
        this.schedulerProvider = schedulerProvider;
        this.disposables = new CompositeDisposable();
    }

    public void onCreate() {
        getMvpView(CalendarEventsMvpView::setupToolbar);
        String providerName = provider.equals("google") ? GOOGLE_PROVIDER : OUTLOOK_PROVIDER;

        // Single-event mode sets the title and subtitle, shows the sync button and hides the
        // import button. Bulk mode instead labels the import button with the preselected count.
        if (!isBulkCalendarSync()) {
            getMvpView(view -> view.setTitle(providerName));
            getMvpView(view -> view.setSubtitle(R.string.calendar_events_sync_sub_title));
            getMvpView(CalendarEventsMvpView::showSyncEventButton);
            getMvpView(CalendarEventsMvpView::hideImportMeetingsButton);
        } else {
            getMvpView(view -> view.setImportMeetingsButtonText(selectedEventIds.size()));
        }

        getMvpView(view -> view.setupCalendarEventsListView(isBulkCalendarSync()));
        getMvpView(CalendarEventsMvpView::setupSwipeRefreshLayout);
        getMvpView(CalendarEventsMvpView::setupSearchView);
        // No calendar name is known yet, so a null name with the primary flag set is shown.
        getMvpView(view ->{ view.setSelectedCalendar(null, true);});
        // For example, two preselected ids enable the positive button, while zero disables it.
        refreshCtaButtonState(selectedEventIds.size());

        if (!selectedEventIds.isEmpty()) {
            // Loads the preselected events from Realm so the list can mark them as chosen.
            getMvpView(view -> view.setSelectedCalendarEvents(getCalendarEventsByIds(selectedEventIds)));
        }

        getCalendarEvents();
    }

    public void onOffsetChanged(int totalRange, int offsetChanged) {
        // For example, a totalRange of 300 and an offset of -150 give 0.5.
        float percentage = (float) Math.abs(offsetChanged) / totalRange;
        getMvpView(view -> view.handleAlphaOnTitle(percentage));
        getMvpView(view -> view.handleToolbarTitleVisibility(percentage));
    }

    /**
     * Switching calendars clears the selection first, so the counts and buttons reset before the
     * new calendar's events load. A null id that matches a still-null selection also returns
     * early.
     */
    public void onSelectedCalendarIdUpdated(String calendarId, String calendarName) {
        // Nothing to do for the same calendar or a missing name.
        if (Objects.equals(calendarId, selectedCalendarId) || calendarName == null) {
            return;
        }
        clearSelectedEvents();
        this.selectedCalendarId = calendarId;
        getMvpView(view -> view.setSelectedCalendar(calendarName, Objects.equals(calendarId, primaryCalendarId)));
        getCalendarEvents();
    }

    /**
     * Resets the view's selection and, in bulk mode, the import label to 0, then disables the
     * positive button.
     */
    private void clearSelectedEvents() {
        getMvpView(CalendarEventsMvpView::clearSelectedEvents);
        if (isBulkCalendarSync()) {
            getMvpView(view -> view.setImportMeetingsButtonText(0));
        }
        refreshCtaButtonState(0);
    }

    public void getCalendarEvents() {
        // The guard covers only an in-flight subscription creation, not a load already running.
        if (isLoading) {
            return;
        }

        // The repository takes "google" for the Google sign-in value and "graph" for every other
        // provider.
        String providerType = Objects.equals(provider, SignInOption.GOOGLE.getValue()) ? "google" : "graph";
        getMvpView(CalendarEventsMvpView::showLoading);
        disposables.add(repository.joinCalendarEventsToCalendar(selectedCalendarId, providerType, authenticatedUserManager.getCurrentUser())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableObserver<List<CalendarEventRealm>>() {
                    @Override
                    public void onNext(List<CalendarEventRealm> calendarEventRealms) {
                        Log.d(TAG, "Calendar Events Received");
                        if (calendarEventRealms != null) {
                            if (!calendarEventRealms.isEmpty()) {
                                // When no calendar is selected yet, the leading event's calendar
                                // becomes the selected one.
                                selectedCalendarId = selectedCalendarId == null ? calendarEventRealms.get(0).getCalendar().getId() : selectedCalendarId;
                                primaryCalendarId = primaryCalendarId == null && calendarEventRealms.get(0).getCalendar().isPrimary() ?
                                        calendarEventRealms.get(0).getCalendar().getId() : primaryCalendarId;

                                // The leading event identifies the calendar the list belongs to. A
                                // list from a calendar other than the selected one, such as one
                                // from before a switch, is replaced by an empty list. A null list
                                // leaves the view unchanged.
                                if (selectedCalendarId.equals(calendarEventRealms.get(0).getCalendar().getId())) {
                                    getMvpView(view -> view.setCalendarEventsList(calendarEventRealms));
                                    return;
                                }
                            }
                            // Events of another calendar or no events at all: show an empty list.
                            getMvpView(view -> view.setCalendarEventsList(new RealmList<>()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        getMvpView(CalendarEventsMvpView::hideLoading);
                        getMvpView(view -> view.showError(R.string.calendar_events_on_events_loading_error));
                        // The positive button is disabled after a failed load.
                        disablePositiveCtaButton();
                    }

                    @Override
                    public void onComplete() {
                        // Loading is hidden only on completion or error, not after each emitted
                        // list.
                        getMvpView(CalendarEventsMvpView::hideLoading);
                    }
                }));
    }

    private List<CalendarEventRealm> getCalendarEventsByIds(List<String> selectedEventIds) {
        // The repository takes the ids as a String array.
        return repository.getCalendarEventsByIdsFromRealm(selectedEventIds.toArray(new String[]{}));
    }

    /**
     * Locks the list and the sync button, shows progress and sets isLoading. This blocks back,
     * reloads and the calendar picker until the subscription call ends.
     */
    public void onSyncCalendarEventsClicked(CalendarEventRealm calendarEventRealm) {
        getMvpView(CalendarEventsMvpView::disableCalendarEventsList);
        getMvpView(CalendarEventsMvpView::disableSyncEventButton);
        getMvpView(CalendarEventsMvpView::showHorizontalLoading);
        isLoading = true;
        createCalendarSubscription(calendarEventRealm);
    }

    private void createCalendarSubscription(CalendarEventRealm calendarEventRealm) {

        // The subscription is identified by the channel, the provider, the event's calendar id,
        // the event uid and the event start.
        disposables.add(repository.createCalendarSubscriptions(channelId, provider, calendarEventRealm.getCalendar().getId(), calendarEventRealm.getUid(),calendarEventRealm.getStart())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.d(TAG, "Calendar subscription successfully created");
                        // isLoading is cleared before the screen closes on success.
                        isLoading = false;
                        getMvpView(CalendarEventsMvpView::finishActivity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        // On failure, the list, the button and the progress bar are restored so
                        // the user can retry.
                        isLoading = false;
                        getMvpView(CalendarEventsMvpView::enableCalendarEventsList);
                        getMvpView(CalendarEventsMvpView::enableSyncEventButton);
                        getMvpView(CalendarEventsMvpView::hideHorizontalLoading);
                        getMvpView(view -> view.showError(R.string.calendar_events_on_sync_error));
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // The shared repository is released, then clear() disposes every pending stream so no
        // later callback reaches the view.
        CalendarSyncRepository.destroyInstance();
        disposables.clear();
        super.onDestroy();
    }

    public void onBackPressed() {
        // Back is ignored while a subscription is being created.
        if (!isLoading) {
            getMvpView(CalendarEventsMvpView::superOnBackPressed);
        }
    }

    public void onOptionsItemSelected(int menuItemId) {
        // The toolbar home arrow follows the same rule as the back button.
        if (menuItemId == android.R.id.home) {
            onBackPressed();
        }
    }

    /**
     * The view reports the new selection count after each tap.
     */
    public void onCalendarEventClicked(int numberOfEventSelected) {
        if (isBulkCalendarSync()) {
            getMvpView(view -> view.setImportMeetingsButtonText(numberOfEventSelected));
        }
        refreshCtaButtonState(numberOfEventSelected);
    }

    private void refreshCtaButtonState(int numberOfSelectedEvents) {
        // Any count above zero enables the positive button; zero disables it.
        if (numberOfSelectedEvents > 0) {
            enablePositiveCtaButton();
        } else {
            disablePositiveCtaButton();
        }
    }

    private void enablePositiveCtaButton() {
        // Bulk mode uses the import button; single mode uses the sync button.
        if (isBulkCalendarSync()) {
            getMvpView(CalendarEventsMvpView::enableImportMeetingsButton);
        } else {
            getMvpView(CalendarEventsMvpView::enableSyncEventButton);
        }
    }

    private void disablePositiveCtaButton() {
        if (isBulkCalendarSync()) {
            getMvpView(CalendarEventsMvpView::disableImportMeetingsButton);
        } else {
            getMvpView(CalendarEventsMvpView::disableSyncEventButton);
        }
    }

    private boolean isBulkCalendarSync() {
        // Bulk mode applies only when the request code equals the import-events code.
        return requestCode == ActivityNavigationHelper.IMPORT_CALENDAR_EVENTS_REQUEST_CODE;
    }

    public void onImportMeetingsClicked(ArrayList<String> eventIds) {
        // The chosen event ids go to the review screen.
        ReviewMeetingsParameters reviewMeetingsParameters = new ReviewMeetingsParameters(eventIds);
        getMvpView(view -> view.navigateToReviewMeetingsActivity(reviewMeetingsParameters));
    }

    public void navigateToCalendarSelectionActivity() {
        if (!isLoading) {
            // Uses the same provider mapping as getCalendarEvents. selectedCalendarId may still be
            // null before the first load completes.
            String providerType = Objects.equals(provider, SignInOption.GOOGLE.getValue()) ? "google" : "graph";
            CalendarSelectionParameters calendarSelectionParameters = new CalendarSelectionParameters(selectedCalendarId, providerType);
            getMvpView(view -> view.onNavigateToCalendarSelectionActivity(calendarSelectionParameters));
        }
    }
}
