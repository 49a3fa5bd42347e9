/*
 * Hosts a paged list of one channel's past meetings as the passive view of an MVP pair. Lifecycle
 * and user events (create, menu, pull-to-refresh, row tap, result from the detail screen) are
 * forwarded to the presenter, which calls back through the view interface to set up the toolbar,
 * adapter and pull-to-refresh and to push data in. The adapter field stays null until the
 * presenter calls setupAdapter, so the data and footer callbacks depend on onCreate having run
 * first. Scrolling near the end asks the presenter for the next page through a pagination
 * listener.
 */
package com.calriro.goodtalk_android.ui.channels.pastMeetings.listView;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.MeetingRealm;
import com.calriro.goodtalk_android.ui.EmptyStateRecyclerView;
import com.calriro.goodtalk_android.ui.SnackbarManager;
import com.calriro.goodtalk_android.ui.base.BaseActivity;
import com.calriro.goodtalk_android.ui.channels.PaginationScrollListener;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.PastMeetingParameters;

import java.util.List;

public class PastMeetingsListActivity extends BaseActivity implements PastMeetingsListAdapter.OnMeetingClickedListener, PastMeetingsListMvpView {
    @BindView(R.id.past_meetings_list_view_list) public EmptyStateRecyclerView pastMeetingsListView;
    @BindView(R.id.past_meetings_list_view_toolbar) public Toolbar toolbar;
    @BindView(R.id.past_meetings_list_view_empty_view) public View emptyView;
    @BindView(R.id.past_meetings_list_view_swipe_to_refresh) public SwipeRefreshLayout refreshMeetingsLayout;

    private PastMeetingsListPresenter mPresenter;
    private PastMeetingsListAdapter mAdapter;
    private ActivityNavigationHelper mActivityNavigationHelper;
    private SnackbarManager mSnackbarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The channel id for this screen comes from the launch parameters, and the presenter keeps
        // only that id.
        PastMeetingParameters pastMeetingParameters = new PastMeetingParameters(getActivityParameters());

        mActivityNavigationHelper = new ActivityNavigationHelper();
        mPresenter = new PastMeetingsListPresenter(this, dataManager, schedulerProvider, pastMeetingParameters);
        mSnackbarManager = new SnackbarManager();

        // Runs after the helpers above exist because it immediately calls back into setupToolbar,
        // setupAdapter and setupSwipeRefreshLayout and then starts the first fetch.
        mPresenter.onCreate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The presenter finishes the activity for the home/up item, and the event still goes to
        // the superclass for any other handling.
        mPresenter.onOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_past_meetings_list;
    }

    @Override
    protected int getSnackbarParentViewId() {
        return 0;
    }

    @Override
    protected boolean shouldReceivePusherEvents() {
        return false;
    }

    @Override
    public void setupSwipeRefreshLayout() {
        // A pull makes the presenter delete this channel's cursor and has-next flag and fetch
        // again from the first page.
        refreshMeetingsLayout.setOnRefreshListener(() -> mPresenter.onRefreshMeetingsList());
    }

    @Override
    public void onMeetingClicked(MeetingRealm meetingRealm) {
        mPresenter.onMeetingClicked(meetingRealm);
    }

    @Override
    public void navigateToPastMeetingsActivity(PastMeetingParameters parameters) {
        // Opened for a result so that returning from the detail screen reaches onActivityResult
        // below with the meeting id.
        mActivityNavigationHelper.navigateToPastMeetingActivityForResult(this, parameters);
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy so the presenter resets the channel's paging state and
        // disposes its subscriptions while the activity is still intact.
        mPresenter.onDestroy();

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1020: request code of the past meeting screen
        if (requestCode == ActivityNavigationHelper.PAST_MEETING_REQUEST_CODE) {
            // -1 is the fallback when the extra is absent, and the presenter refreshes a row only
            // if a stored meeting is found for the id.
            int meetingId = data.getIntExtra("meetingId", -1);
            mPresenter.onUpdateMeeting(meetingId);
        }
    }

    @Override
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        setTitle(R.string.past_meetings);
        // Relies on setSupportActionBar above having installed the toolbar, and shows the up arrow
        // that onOptionsItemSelected maps to finishing the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void updatePastMeetings(List<MeetingRealm> pastMeetingsList) {
        mAdapter.setMeetingsList(pastMeetingsList);
    }

    @Override
    public void setupAdapter() {
        // The activity serves as both the row click listener and the context used to inflate rows.
        mAdapter = new PastMeetingsListAdapter(this, this);

        LinearLayoutManager lm = new LinearLayoutManager(this);
        pastMeetingsListView.setLayoutManager(lm);
        pastMeetingsListView.setItemAnimator(new DefaultItemAnimator());
        pastMeetingsListView.setEmptyView(emptyView);
        pastMeetingsListView.setAdapter(mAdapter);
        // Paging state lives in the presenter: the listener reads isLoading and isLastPage from it
        // and calls getPastMeetings to load the next page.
        pastMeetingsListView.addOnScrollListener(new PaginationScrollListener(lm) {
            @Override
            public boolean isLoading() {
                return mPresenter.isLoading();
            }

            @Override
            public void loadMoreItems() {
                mPresenter.getPastMeetings();
            }

            @Override
            public boolean isLastPage() {
                return mPresenter.isLastPage();
            }
        });
    }

    @Override
    public void removeLoadingFooter() {
        // Guards the empty case, in which the adapter would look up index -1 when inspecting its
        // last row.
        if (mAdapter.getItemCount() > 0) {
            mAdapter.removeLoadingFooter();
        }
    }

    @Override
    public void updateMeeting(MeetingRealm meetingRealm) {
        mAdapter.updateMeeting(meetingRealm);
    }

    @Override
    public void addLoadingFooter() {
        mAdapter.addLoadingFooter();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void hideRefreshingLoader() {
        refreshMeetingsLayout.setRefreshing(false);
    }

    @Override
    public void showRefreshingLoader() {
        refreshMeetingsLayout.setRefreshing(true);
    }
}
