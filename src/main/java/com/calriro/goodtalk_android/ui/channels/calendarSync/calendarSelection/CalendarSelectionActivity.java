/*
 * Screen where the user picks one calendar from those loaded for a provider and returns the choice
 * to the calling screen as an activity result. The activity holds no selection logic: on creation
 * it builds a CalendarSelectionPresenter, which calls back setupToolbar, setupCalendarList and
 * setupRefreshListener, then loads calendars into the adapter. Row clicks update both the
 * adapter's selected id and the presenter's stored choice, and back or the toolbar up button both
 * go through the presenter, which calls finishActivity with that choice.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarSelection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.realm.CalendarRealm;
import com.calriro.goodtalk_android.ui.base.BaseActivity;
import com.calriro.goodtalk_android.ui.navigation.CalendarSelectionParameters;

import java.util.List;

public class CalendarSelectionActivity extends BaseActivity implements CalendarSelectionMvpView, CalendarListAdapter.CalendarListAdapterListener {

    @BindView(R.id.calendar_selection_view_toolbar)
    Toolbar toolbar;

    @BindView(R.id.calendar_selection_view_list)
    RecyclerView calendarRecyclerView;

    @BindView(R.id.calendar_selection_view_swipe_to_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    private CalendarSelectionPresenter presenter;

    private CalendarListAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_calendar_selection;
    }

    @Override
    protected int getSnackbarParentViewId() {
        return R.id.activity_calendar_selection;
    }

    @Override
    protected boolean shouldReceivePusherEvents() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The parameters come from this activity's launch parameters and supply the initially
        // selected calendar id and the provider used for loading.
        DataManager dataManager = ((GoodTalkApplication) getApplication()).getDataManager();
        CalendarSelectionParameters parameters = new CalendarSelectionParameters(getActivityParameters());

        presenter = new CalendarSelectionPresenter(this, dataManager, schedulerProvider, parameters);
        // Must follow construction: it calls back into this view, and setupCalendarList has to run
        // before setCalendarList because that uses the adapter.
        presenter.onCreate();
    }

    @Override
    public void onCalendarClicked(CalendarRealm item) {
        adapter.setSelectedCalendarId(item.getId());
        presenter.setSelectedCalendarDetails(item.getId(), item.getName());
    }

    @Override
    public void setupToolbar() {
        setTitle(R.string.calendar_list_view_title);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void setupCalendarList(String selectedCalendarId) {
        adapter = new CalendarListAdapter(this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        calendarRecyclerView.setLayoutManager(mLayoutManager);
        calendarRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The id is set before the adapter is attached, so the first bind already uses it.
        adapter.setSelectedCalendarId(selectedCalendarId);
        calendarRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setCalendarList(List<CalendarRealm> calendarList) {
        adapter.setCalendarList(calendarList);
    }

    @Override
    public void setupRefreshListener() {
        // Each pull starts a new load; the presenter's onComplete or onError turns the refresh
        // indicator off.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.getCalendars());
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected void onDestroy() {
        // Clears the presenter's subscriptions before the activity tears down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        presenter.onOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }

    @Override
    public void finishActivity(String calendarId, String calendarTitle) {
        Intent result = new Intent();

        result.putExtra("calendarId", calendarId);
        result.putExtra("calendarTitle", calendarTitle);
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
