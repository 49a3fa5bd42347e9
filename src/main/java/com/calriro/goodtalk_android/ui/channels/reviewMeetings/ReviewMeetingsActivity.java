/*
 * Hosts the screen that lists meetings built from calendar events for review before they are
 * created. The activity is a thin view: it builds a ReviewMeetingsPresenter in onCreate and
 * forwards to it clicks, menu selections, back presses, the create button and results from the
 * details screen. The presenter drives the UI back through the ReviewMeetingsMvpView methods. The
 * adapter exists only after setupCalendarEventsListView, so setMeetingEventsList,
 * updateMeetingEvent and the create button depend on that call coming first.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.ui.base.BaseActivity;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.NavigationParameters;
import com.calriro.goodtalk_android.ui.navigation.ReviewMeetingDetailsParameters;
import com.calriro.goodtalk_android.ui.navigation.ReviewMeetingsParameters;
import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

import java.util.List;

public class ReviewMeetingsActivity extends BaseActivity implements ReviewMeetingsMvpView, ReviewMeetingsAdapter.ReviewMeetingsAdapterListener {

    private ReviewMeetingsAdapter adapter;
    private ReviewMeetingsPresenter presenter;
    private ActivityNavigationHelper activityNavigationHelper;

    @BindView(R.id.review_meetings_activity_toolbar)
    Toolbar toolbar;
    @BindView(R.id.review_meetings_activity_calendar_events_recycler_view)
    RecyclerView calendarEventsRecyclerView;
    @BindView(R.id.review_meetings_activity_progress)
    ProgressBar progressBar;
    @BindView(R.id.review_meetings_activity_create_meetings_button)
    Button createMeetingsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityNavigationHelper = new ActivityNavigationHelper();

        DataManager dataManager = ((GoodTalkApplication)getApplication()).getDataManager();
        AuthenticatedUserManager authenticatedUserManager = ((GoodTalkApplication)getApplication()).getAuthenticatedUserManager();
        ReviewMeetingsParameters parameters = new ReviewMeetingsParameters(getActivityParameters());
        // The presenter gets the app-wide data and user managers, the base activity's scheduler
        // provider and the launch parameters; presenter.onCreate runs only once all of these are
        // in place.
        presenter = new ReviewMeetingsPresenter(this, dataManager, authenticatedUserManager, schedulerProvider, parameters);
        presenter.onCreate();
    }

    @Override
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void setupCalendarEventsListView() {
        // The other list methods depend on the adapter created here; the activity itself is the
        // click listener.
        adapter = new ReviewMeetingsAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        calendarEventsRecyclerView.setLayoutManager(layoutManager);
        calendarEventsRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setMeetingEventsList(List<MeetingEvent> meetingEvents) {
        adapter.setMeetingEventsList(meetingEvents);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The presenter sees every item id, and the base handling still runs afterwards and
        // supplies the return value.
        presenter.onOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean shouldReceivePusherEvents() {
        return false;
    }

    @Override
    public void onMeetingEventClicked(MeetingEvent meetingEvent) {
        presenter.onCalendarEventClicked(meetingEvent);
    }

    @Override
    public void navigateToReviewMeetingDetailsActivity(ReviewMeetingDetailsParameters parameters) {
        activityNavigationHelper.navigateToReviewMeetingDetailsActivityForResult(this, parameters);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1024: request code used for the review meeting details screen
        if (requestCode == ActivityNavigationHelper.EDIT_CALENDAR_EVENT_REQUEST_CODE &&
                resultCode == RESULT_OK) {
            // Only an OK result from the details screen is handled: its result intent is unpacked
            // into details parameters and handed to the presenter. Cancelled or other results
            // leave the list as it was.
            ReviewMeetingDetailsParameters parameters = new ReviewMeetingDetailsParameters(
                    new ActivityParameters(data));
            presenter.onMeetingUpdated(parameters);
        }
    }

    public void onCreateMeetingsButtonClicked(View view) {
        // Passes the adapter's current list, the same MeetingEvent objects the screen shows, to
        // the presenter.
        presenter.onCreateMeetingsButtonClicked(adapter.getMeetingEvents());
    }

    @Override
    public void showError(int messageId) {
        showSnackbar(messageId, 0);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void enableCreateMeetingsButton() {
        createMeetingsButton.setEnabled(true);
    }

    @Override
    public void disableCreateMeetingsButton() {
        createMeetingsButton.setEnabled(false);
    }

    @Override
    public void updateMeetingEvent(MeetingEvent meetingEvent) {
        adapter.onMeetingUpdated(meetingEvent);
    }

    @Override
    public void navigateToNavigationActivity(NavigationParameters navigationParameters) {
        activityNavigationHelper.navigateToNavigationActivity(this, navigationParameters);
    }

    @Override
    public void onBackPressed() {
        // Back is not handled here: the presenter decides, and the screen only takes the default
        // back action when the presenter calls superOnBackPressed.
        presenter.onBackPressed();
    }

    @Override
    public void superOnBackPressed() {
        // Gives the presenter access to the default back behavior that onBackPressed overrides.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the base activity.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        // Layout resource the base activity uses for this screen.
        return R.layout.activity_review_meetings;
    }

    @Override
    protected int getSnackbarParentViewId() {
        return R.id.review_meetings_activity;
    }
}
