/*
 * Loads the user's primary calendar events for the welcome screen and turns selection changes and
 * button taps into view updates and navigation. The constructor attaches the view and reads the
 * sign-in provider. onCreateView then sets up the list, and it enables pull-to-refresh and starts
 * a fetch only when the sign-in is not Slack and the user holds the matching calendar grant.
 * Fetches run on the io scheduler and are observed on the ui scheduler. Each subscription is kept
 * in a CompositeDisposable, which onDestroy clears along with the shared repository instance.
 */
package com.calriro.goodtalk_android.ui.channels.welcome;

import android.util.Log;

import com.calriro.goodtalk_android.TrackingManager;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.authentication.SignInOption;
import com.calriro.goodtalk_android.data.entity.calendarSync.CalendarSyncRepository;
import com.calriro.goodtalk_android.data.entity.user.CalendarProviderId;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.realm.CalendarEventRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.listObjects.BaseCalendarEventsListObject;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.CalendarEventsParameters;
import com.calriro.goodtalk_android.ui.navigation.ReviewMeetingsParameters;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WelcomePresenter extends BasePresenter<WelcomeMvpView> {

   private static final String TAG = "WelcomePresenter";

   private CalendarSyncRepository repository;
   private SchedulerProvider schedulerProvider;
   private AuthenticatedUserManager authenticatedUserManager;
   private CompositeDisposable disposables;
   /**
    * Sign-in provider, read once at construction. It picks the calendar provider id and the fetch
    * provider name, and it is passed to the calendar events screen.
    */
   private String provider;

   private WelcomeFragment.WelcomeFragmentListener listener;

   public WelcomePresenter(
      WelcomeMvpView mvpView,
      AuthenticatedUserManager authenticatedUserManager,
      DataManager dataManager,
      SchedulerProvider schedulerProvider,
      WelcomeFragment.WelcomeFragmentListener listener) {
      attachView(mvpView);
      this.authenticatedUserManager = authenticatedUserManager;
      provider = authenticatedUserManager.getProvider();
      repository = CalendarSyncRepository.getInstance(dataManager);
      this.schedulerProvider = schedulerProvider;
      this.authenticatedUserManager = authenticatedUserManager;
      disposables = new CompositeDisposable();
      this.listener = listener;
   }

   public void onCreateView() {
      getMvpView((v) -> v.setupCalendarEventsListView(provider));

      // Any provider other than the exact string google maps to the graph id here, including
      // Slack, though the check below then excludes Slack.
      CalendarProviderId calendarProviderId =
         provider.equals("google")
            ? CalendarProviderId.GOOGLE_PROVIDER_ID
            : CalendarProviderId.GRAPH_PROVIDER_ID;
      // Both conditions must hold. A Slack sign-in, or a user without the grant for the chosen
      // calendar provider, gets a disabled swipe layout and no fetch.
      if (SignInOption.fromString(provider) != SignInOption.SLACK
         && (authenticatedUserManager.getCurrentUser().hasSocialGrant(calendarProviderId))) {
         getMvpView((v) -> v.setupSwipeRefreshLayout());
         getPrimaryCalendarEvents();
      } else {
         getMvpView((v) -> v.disableSwipeRefreshLayout());
      }
   }

   public void getPrimaryCalendarEvents() {
      getMvpView((v) -> v.showLoading());

      // Compares against the GOOGLE option's value; any other provider yields graph.
      String providerName =
         Objects.equals(provider, SignInOption.GOOGLE.getValue()) ? "google" : "graph";
      // The subscription is stored so onDestroy can dispose it and stop results arriving after
      // teardown.
      disposables.add(
         repository
            .joinCalendarEventsToCalendar(
               null, providerName, authenticatedUserManager.getCurrentUser())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribeWith(
               new DisposableObserver<List<CalendarEventRealm>>() {

                  @Override
                  public void onNext(List<CalendarEventRealm> listObjectList) {
                     Log.d(TAG, "Calendar Events Received");
                     // Each emission replaces the whole list in the view. The spinner is hidden
                     // only on completion or error, not per emission.
                     getMvpView(v -> v.setCalendarEventsList((listObjectList)));

                     // Tracks a display event only for non-empty emissions, so an empty result is
                     // not counted.
                     if (!listObjectList.isEmpty()) {
                        TrackingManager.getInstance().trackBulkCalendarEventsDisplayed();
                     }
                  }

                  @Override
                  public void onError(Throwable e) {
                     // Errors are logged and only stop the spinner; the list keeps whatever it
                     // last showed.
                     Log.e(TAG, "onError: ", e);
                     getMvpView(v -> v.hideLoading());
                  }

                  @Override
                  public void onComplete() {
                     getMvpView(v -> v.hideLoading());
                  }
               }));
   }

   /**
    * Two selected events, for example, show the button labelled with 2; an empty selection hides
    * it.
    */
   public void onCalendarEventClicked(List<BaseCalendarEventsListObject> selectedEvents) {
      if (selectedEvents.size() > 0) {
         getMvpView((v) -> v.showImportMeetingsButton());
         getMvpView((v) -> v.setImportMeetingsButtonText(selectedEvents.size()));
      } else {
          getMvpView((v) -> v.hideImportMeetingsButton());
      }
   }

   /**
    * Navigates with the selected ids first, then clears the selection and hides the button so the
    * screen is reset.
    */
   public void onImportMeetingsButtonClicked(ArrayList<String> calendarEventIds) {
      ReviewMeetingsParameters reviewMeetingsParameters = new ReviewMeetingsParameters(calendarEventIds);
      listener.navigateToReviewMeetingsActivity(reviewMeetingsParameters);
      getMvpView((v) -> v.clearSelectedEvents());
      getMvpView((v) -> v.hideImportMeetingsButton());
   }

   public void onViewAllButtonClicked(ArrayList<String> calendarEventIds) {
      CalendarEventsParameters calendarEventsParameters =
         new CalendarEventsParameters(provider, calendarEventIds);
      // Passes the provider and selected ids with the import request code; the selection is then
      // reset just as after an import.
      listener.navigateToCalendarEventsActivity(calendarEventsParameters, ActivityNavigationHelper.IMPORT_CALENDAR_EVENTS_REQUEST_CODE);
      getMvpView((v) -> v.clearSelectedEvents());
      getMvpView((v) -> v.hideImportMeetingsButton());
   }

   @Override
   public void onDestroy() {
      // Destroys the shared repository and disposes pending fetches before the base teardown, so
      // no later fetch callback reaches the view.
      CalendarSyncRepository.destroyInstance();
      disposables.clear();
      super.onDestroy();
   }
}
