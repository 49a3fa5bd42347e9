/*
 * Shows the welcome screen: a pull-to-refresh list of calendar events the user can select, and an
 * import button that reflects how many are selected. onAttach captures the hosting activity as the
 * listener. onCreateView then binds the views and builds a WelcomePresenter with that listener, so
 * attaching must come before view creation. The presenter drives the screen through the
 * WelcomeMvpView methods. Adapter callbacks come back here and are either sent to the presenter
 * with the adapter's current selection or passed straight to the activity. onDestroyView stops the
 * presenter before releasing the bound views.
 */
package com.calriro.goodtalk_android.ui.channels.welcome;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.CalendarEventRealm;
import com.calriro.goodtalk_android.ui.navigation.CalendarEventsParameters;
import com.calriro.goodtalk_android.ui.navigation.ReviewMeetingsParameters;

import java.util.ArrayList;
import java.util.List;

public class WelcomeFragment
   extends Fragment
   implements WelcomeMvpView, BulkCalendarEventsAdapter.BulkCalendarEventsAdapterListener {

   public static final String TAG = "WelcomeFragment";

   @BindView(R.id.welcome_fragment_import_meetings_button)
   Button importMeetingsButton;

   @BindView(R.id.welcome_fragment_calendar_events_recycler_view)
   RecyclerView calendarEventsRecyclerView;

   @BindView(R.id.welcome_fragment_swipe_refresh_layout)
   SwipeRefreshLayout swipeRefreshLayout;

   /**
    * Returned by ButterKnife.bind in onCreateView. Calling unbind in onDestroyView sets the bound
    * view fields to null, so they must not be touched after that.
    */
   private Unbinder unbinder;
   /**
    * Created in setupCalendarEventsListView, which the presenter calls from onCreateView. The
    * click handlers below assume it already exists.
    */
   private BulkCalendarEventsAdapter adapter;
   private WelcomePresenter presenter;
   /**
    * The hosting activity, set in onAttach. It is handed to the presenter in onCreateView, so it
    * must be set before that runs.
    */
   private WelcomeFragmentListener listener;

   /**
    * Callbacks the hosting activity must implement; onAttach throws a RuntimeException if it does
    * not.
    */
   public interface WelcomeFragmentListener {
      void onClickCreateOneOnOneMeeting();

      void onClickCreateTeamMeeting();

      void onImportCalendarEventsButtonClicked();

      void navigateToCalendarEventsActivity(CalendarEventsParameters parameters, int requestCode);

      void navigateToReviewMeetingsActivity(ReviewMeetingsParameters parameters);

      void refreshChannelsList();

      void showArchivedChannels();
   }

   public WelcomeFragment() {
   }

   /**
    * Returns a fresh fragment with no arguments; all setup happens in onAttach and onCreateView.
    */
   public static WelcomeFragment getInstance() {
      WelcomeFragment fragment = new WelcomeFragment();
      return fragment;
   }

   @Nullable
   @Override
   public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_welcome, container, false);
      unbinder = ButterKnife.bind(this, view);
      // Casts the application to reach the shared managers the presenter needs, which requires the
      // fragment to be attached to an activity.
      GoodTalkApplication app = (GoodTalkApplication) getActivity().getApplication();
      presenter =
         new WelcomePresenter(
            this,
            app.getAuthenticatedUserManager(),
            app.getDataManager(),
            app.getSchedulerProviderManager(),
            listener);
      // Called only after the presenter field is assigned, because the swipe listener it may
      // install calls back into this presenter.
      presenter.onCreateView();
      return view;
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);

      if (context instanceof WelcomeFragmentListener) {
         listener = (WelcomeFragmentListener) context;
      } else {
         throw new RuntimeException(
            "Activity must implement WelcomeFragmentListener");
      }
   }

   @Override
   public void setupCalendarEventsListView(String provider) {
      // Each call builds a new adapter, passing it this fragment as the click listener and the
      // sign-in provider.
      adapter = new BulkCalendarEventsAdapter(this, provider);
      LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
      calendarEventsRecyclerView.setLayoutManager(layoutManager);
      calendarEventsRecyclerView.setAdapter(adapter);
      // Starts with an empty list so the adapter has data before the first calendar fetch delivers
      // results.
      setCalendarEventsList(new ArrayList<>());
   }

   @Override
   public void setCalendarEventsList(List<CalendarEventRealm> listObjectList) {
      adapter.setCalendarEventsList(listObjectList);
   }

   @Override
   public void setupSwipeRefreshLayout() {
      swipeRefreshLayout.setOnRefreshListener(
         () -> {
            // A pull refreshes both the activity's channel list and this screen's calendar events.
            // The presenter shows the spinner again and hides it when the fetch completes or
            // fails.
            listener.refreshChannelsList();
            presenter.getPrimaryCalendarEvents();
         });
   }

   @Override
   public void showLoading() {
      swipeRefreshLayout.setRefreshing(true);
   }

   @Override
   public void hideLoading() {
      swipeRefreshLayout.setRefreshing(false);
   }

   @Override
   public void disableSwipeRefreshLayout() {
      // The presenter calls this when no calendar fetch is possible, so pulling down does nothing.
      swipeRefreshLayout.setEnabled(false);
   }

   @Override
   public void onCalendarEventClicked(CalendarEventRealm calendarEventRealm) {
      // Updates the adapter's selection and redraws first, then passes the resulting selection to
      // the presenter, which shows or hides the import button based on its size.
      adapter.onAddSelectedEvent(calendarEventRealm);
      adapter.notifyDataSetChanged();
      presenter.onCalendarEventClicked(adapter.getSelectedCalendarEvents());
   }

   @Override
   public void showImportMeetingsButton() {
      importMeetingsButton.setVisibility(View.VISIBLE);
   }

   @Override
   public void hideImportMeetingsButton() {
      importMeetingsButton.setVisibility(View.GONE);
   }

   @Override
   public void setImportMeetingsButtonText(int numberOfMeetings) {
      // Fills the string resource's placeholder with the count, e.g. 3 selected events put 3 into
      // the label.
      importMeetingsButton.setText(
         getString(R.string.welcome_view_import_meetings_text, numberOfMeetings));
   }

   @Override
   public void onViewAllButtonClicked() {
      // Hands the ids of the selected events to the presenter, which opens the full calendar
      // events screen and then clears the selection.
      presenter.onViewAllButtonClicked(adapter.getSelectedCalendarEventIds());
   }

   @Override
   public void onClickCreateOneOnOneMeeting() {
      listener.onClickCreateOneOnOneMeeting();
   }

   @Override
   public void onClickCreateTeamMeeting() {
      listener.onClickCreateTeamMeeting();
   }

   @Override
   public void onImportCalendarEventsButtonClicked() {
      listener.onImportCalendarEventsButtonClicked();
   }

   @OnClick(R.id.welcome_fragment_import_meetings_button)
   public void onImportMeetingsButtonClicked() {
      // Bound to the import button through ButterKnife. It passes the selected event ids so the
      // presenter can open the review screen.
      presenter.onImportMeetingsButtonClicked(adapter.getSelectedCalendarEventIds());
   }

   @Override
   public void clearSelectedEvents() {
      // Empties the list the adapter returns and redraws so items show as unselected; the
      // presenter hides the import button right after.
      adapter.getSelectedCalendarEvents().clear();
      adapter.notifyDataSetChanged();
   }

   @Override
   public void showArchivedChannels() {
      listener.showArchivedChannels();
   }

   @Override
   public void onDestroyView() {
      // Disposes pending fetches before unbinding, so a late result cannot reach view fields that
      // unbind sets to null.
      presenter.onDestroy();
      unbinder.unbind();
      super.onDestroyView();
   }
}
