/*
 * Shows the calendar events of one calendar so the user can pick events to sync or import, acting
 * as the passive view for CalendarEventsPresenter. onCreate builds the presenter from the launch
 * parameters, and the presenter then calls back into the setup methods here. After that,
 * refreshes, search text, row clicks, button clicks, app-bar scrolling, back presses and
 * calendar-picker results are forwarded to the presenter, which answers through the show, hide,
 * enable and set methods. The adapter holds the event list and the current selection; this class
 * reads the selection from it and passes counts or ids back to the presenter.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.realm.CalendarEventRealm;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.base.BaseActivity;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.listObjects.CalendarEventsListObject;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.CalendarEventsParameters;
import com.calriro.goodtalk_android.ui.navigation.CalendarSelectionParameters;
import com.calriro.goodtalk_android.ui.navigation.ReviewMeetingsParameters;

import java.util.List;

/**
 * Registers itself as the listener for app-bar scrolling, row clicks and search text, so each of
 * those events passes through this class on its way to the presenter or adapter.
 */
public class CalendarEventsActivity extends BaseActivity implements CalendarEventsMvpView,
        AppBarLayout.OnOffsetChangedListener, CalendarEventsAdapter.CalendarEventsAdapterListener, SearchView.OnQueryTextListener {

    private static final String TAG = "CalendarEventsActivity";

    @BindView(R.id.calendar_events_app_bar_layout) AppBarLayout appBarLayout;
    @BindView(R.id.calendar_events_app_bar_contents) LinearLayout appBarContent;

    @BindView(R.id.calendar_events_toolbar) Toolbar toolbar;
    @BindView(R.id.calendar_events_collapsing_toolbar) CollapsingToolbarLayout collapsingToolbar;

    @BindView(R.id.calendar_events_search_view) SearchView searchView;

    @BindView(R.id.calendar_events_title) SoapBoxTextView title;
    @BindView(R.id.calendar_events_sub_title) SoapBoxTextView subtitle;
    @BindView(R.id.calendar_events_selected_calendar) SoapBoxTextView selectedCalendar;
    @BindView(R.id.calendar_events_toolbar_title) SoapBoxTextView toolbarTitle;

    @BindView(R.id.calendar_events_recycler_view) RecyclerView calendarEventsRecyclerView;
    @BindView(R.id.calendar_events_swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.calendar_events_horizontal_progress) ProgressBar horizontalProgressBar;
    @BindView(R.id.calendar_events_sync_button) AppCompatButton syncEventButton;
    @BindView(R.id.calendar_events_import_button) AppCompatButton importMeetingsButton;

    private CalendarEventsPresenter presenter;
    private ActivityNavigationHelper activityNavigationHelper;

    private CalendarEventsAdapter adapter;

    /**
     * Thresholds compared against the percentage the presenter passes in: at 0.3 or more the
     * header details fade out, and at 0.9 or more the toolbar title fades in, so between the two
     * neither title is shown.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;
    private static final int ALPHA_ANIMATIONS_DURATION = 200;

    /**
     * Remembered fade state, so an animation starts only when the percentage crosses a threshold
     * and not on every scroll callback; the starting values match the toolbar title being hidden
     * in setupToolbar and the header being shown.
     */
    private boolean isTheTitleVisible = false;
    private boolean isTheTitleContainerVisible = true;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final AuthenticatedUserManager authenticatedUserManager =
                ((GoodTalkApplication) getApplication()).getAuthenticatedUserManager();

        // Launch parameters are wrapped once here and handed to the presenter, which decides from
        // them how the screen is configured.
        CalendarEventsParameters parameters = new CalendarEventsParameters(getActivityParameters());
        this.activityNavigationHelper = new ActivityNavigationHelper();

        this.presenter = new CalendarEventsPresenter(this, dataManager, authenticatedUserManager,
                schedulerProvider, parameters);
        // Runs last so the navigation helper and the presenter field are already assigned when the
        // presenter calls back into this view.
        this.presenter.onCreate();
    }

    @Override public void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Every collapse or expand step of the app bar now reaches onOffsetChanged.
        appBarLayout.addOnOffsetChangedListener(this);

        collapsingToolbar.setTitleEnabled(false);
        // A zero duration hides the collapsed-toolbar title at once, in step with
        // isTheTitleVisible starting as false.
        startAlphaAnimation(toolbarTitle, 0, View.GONE);
    }

    @Override public void setupSwipeRefreshLayout() {
        // Pull-to-refresh reloads through the presenter; the spinner stays on until the presenter
        // calls hideLoading.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.getCalendarEvents());
    }

    @Override
    public void setupSearchView() {
        searchView.setOnQueryTextListener(this);
        // The search field is shown expanded but without focus, so it only takes input once the
        // user taps it.
        searchView.onActionViewExpanded();
        searchView.clearFocus();
    }

    @Override public void showLoading() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Creates the adapter, so this must run before any method that uses adapter, such as
     * setCalendarEventsList, filtering or selection; otherwise adapter is still null.
     */
    @Override public void setupCalendarEventsListView(boolean isMultiSelectSupported) {
        this.adapter = new CalendarEventsAdapter(this, isMultiSelectSupported);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.calendarEventsRecyclerView.setLayoutManager(layoutManager);
        this.calendarEventsRecyclerView.setAdapter(this.adapter);
    }

    @Override public void setCalendarEventsList(List<CalendarEventRealm> calendarEventRealms) {
        this.adapter.setCalendarEventsList(calendarEventRealms);
    }

    @Override public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, since filtering already
        // happens on each text change.
        return false;
    }

    @Override public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke; the adapter keeps the query and applies it again when a new
        // list arrives.
        adapter.filter(newText);
        return true;
    }

    @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The total scroll range is the offset at which the bar is fully collapsed, and the offset
        // AppBarLayout reports is 0 when expanded and becomes more negative as it collapses; the
        // presenter turns the pair into the percentage used below.
        int maxScroll = appBarLayout.getTotalScrollRange();
        presenter.onOffsetChanged(maxScroll, verticalOffset);
    }

    @Override public void handleAlphaOnTitle(float percentage) {
        // For example, 0.5 is at least 0.3, so the header fades out once and the flag blocks
        // repeats; scrolling back to 0.1 fades it in again.
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if(isTheTitleContainerVisible) {
                startAlphaAnimation(appBarContent, ALPHA_ANIMATIONS_DURATION, View.GONE);
                isTheTitleContainerVisible = false;
            }

        } else {
            if (!isTheTitleContainerVisible) {
                startAlphaAnimation(appBarContent, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                isTheTitleContainerVisible = true;
            }
        }
    }

    @Override public void handleToolbarTitleVisibility(float percentage) {
        // For example, 0.95 shows the toolbar title once; dropping to 0.8 fades it out again.
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if(!isTheTitleVisible) {
                startAlphaAnimation(toolbarTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                isTheTitleVisible = true;
            }

        } else {

            if (isTheTitleVisible) {
                startAlphaAnimation(toolbarTitle, ALPHA_ANIMATIONS_DURATION, View.GONE);
                isTheTitleVisible = false;
            }
        }
    }

    @Override public void showError(int errorMessageReferenceId) {
        showSnackbar(errorMessageReferenceId, Snackbar.LENGTH_LONG);
    }

    @Override public void setTitle(String displayName) {
        // The calendar's display name is put into the format string, and both the header title and
        // the toolbar title get the same text so whichever is visible matches.
        String titleText = String.format(getString(R.string.calendar_events_sync_title), displayName);

        title.setText(titleText);
        toolbarTitle.setText(titleText);
    }

    @Override public void setSubtitle(int resourceId) {
        subtitle.setText(resourceId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The presenter sees every item id first; super then still runs, so the base class can act
        // on the same item.
        presenter.onOptionsItemSelected(id);

        return super.onOptionsItemSelected(item);
    }

    public void onSyncCalendarEventsClicked(View view) {
        // Takes only the first selected entry and casts it, so it expects at least one selected
        // event; in single-select mode that entry is the only one.
        CalendarEventRealm calendarEventRealm = ((CalendarEventsListObject) adapter.getSelectedCalendarEvents().get(0)).getCalendarEventRealm();
        presenter.onSyncCalendarEventsClicked(calendarEventRealm);
    }

    @Override public void disableCalendarEventsList() {
        // Only sets a flag; the adapter hands it to each row as the row is bound.
        adapter.setClickable(false);
    }

    @Override public void enableCalendarEventsList() {
        adapter.setClickable(true);
    }

    @Override public void showHorizontalLoading() {
        horizontalProgressBar.setVisibility(View.VISIBLE);
    }

    @Override public void hideHorizontalLoading() {
        horizontalProgressBar.setVisibility(View.GONE);
    }

    @Override public void disableSyncEventButton() {
        syncEventButton.setEnabled(false);
    }

    @Override public void enableSyncEventButton() {
        syncEventButton.setEnabled(true);
    }

    @Override public void showSyncEventButton() {
        syncEventButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_calendar_events;
    }

    @Override
    protected int getSnackbarParentViewId() {
        return R.id.calendar_events_activity;
    }

    @Override
    protected boolean shouldReceivePusherEvents() {
        return false;
    }

    private void startAlphaAnimation(View view, long duration, int visibility) {
        // The visibility argument only picks the fade direction; the view's visibility property is
        // never changed here.
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        // Fill-after keeps the end alpha, so a faded-out view stays transparent after the
        // animation ends instead of springing back.
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    @Override public void setSelectedCalendar(String title, boolean isPrimary) {
        // A primary calendar shows a fixed label in place of its own title.
        String selectedCalendarTitle = isPrimary ?
                getString(R.string.calendar_events_primary_calendar) : title;
        selectedCalendar.setText(selectedCalendarTitle);
    }

    @Override public void setSelectedCalendarEvents(List<CalendarEventRealm> calendarEventRealmList) {
        // Replaces the whole selection, then redraws so each row shows its new selected state.
        adapter.setSelectedCalendarEvents(calendarEventRealmList);
        adapter.notifyDataSetChanged();
    }

    @Override public void onCalendarEventClicked(CalendarEventRealm calendarEventRealm) {
        // Toggles the clicked event in the adapter's selection, redraws the rows, then reports the
        // new selection count so the presenter can update the buttons.
        adapter.onAddSelectedEvent(calendarEventRealm);
        adapter.notifyDataSetChanged();
        presenter.onCalendarEventClicked(adapter.getSelectedCalendarEvents().size());
    }

    @Override public void enableImportMeetingsButton() {
        importMeetingsButton.setEnabled(true);
    }

    @Override public void disableImportMeetingsButton() {
        importMeetingsButton.setEnabled(false);
    }

    @Override public void hideImportMeetingsButton() {
        importMeetingsButton.setVisibility(View.GONE);
    }

    @Override public void setImportMeetingsButtonText(int selectedSize) {
        // For example, 0 selected shows the plain import label, while 3 selected uses the
        // formatted string with 3 filled in.
        String text = selectedSize == 0
                ? getString(R.string.calendar_events_import_meetings)
                : getString(R.string.welcome_view_import_meetings_text, selectedSize);
        importMeetingsButton.setText(text);
    }

    public void onImportMeetingsClicked(View view) {
        // Sends the ids of all selected events; the order follows the order in which they were
        // selected.
        presenter.onImportMeetingsClicked(adapter.getSelectedCalendarEventIds());
    }

    @Override public void navigateToReviewMeetingsActivity(ReviewMeetingsParameters parameters) {
        activityNavigationHelper.navigateToReviewMeetingsActivity(this, parameters);
    }

    @Override protected void onDestroy() {
        // The presenter is torn down before the base class finishes destroying the activity.
        this.presenter.onDestroy();
        super.onDestroy();
    }

    @Override public void onBackPressed() {
        // Back presses go to the presenter; the default back behaviour only runs when the
        // presenter calls superOnBackPressed.
        presenter.onBackPressed();
    }

    @Override public void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override public void finishActivity() {
        // RESULT_OK tells the screen that launched this one that the flow ended normally.
        setResult(RESULT_OK);
        finish();
    }

    public void onSelectCalendarClicked(View view) {
        presenter.navigateToCalendarSelectionActivity();
    }

    @Override public void clearSelectedEvents() {
        // Clears the adapter's own selection list through the list it returns, then redraws.
        adapter.getSelectedCalendarEvents().clear();
        adapter.notifyDataSetChanged();
    }

    @Override public void onNavigateToCalendarSelectionActivity(CalendarSelectionParameters parameters) {
        // Opened for a result, which comes back in onActivityResult.
        activityNavigationHelper.navigateToCalendarSelectionActivityForResult(this, parameters);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1023: request code of the calendar selection screen
        if (requestCode == ActivityNavigationHelper.SELECT_CALENDAR_REQUEST_CODE && data != null) {
            // The result code is not checked, so any returned data is used; getStringExtra gives
            // null for a missing extra, and those values are passed on as they are.
            String calendarId = data.getStringExtra("calendarId");
            String calendarTitle = data.getStringExtra("calendarTitle");
            presenter.onSelectedCalendarIdUpdated(calendarId, calendarTitle);
        }
    }
}
