/*
 * Screen where the user reviews a meeting before confirming it. It hosts the attendees list and
 * confirm button, and acts both as the presenter's view and as the adapter's listener. onCreate
 * builds the presenter from the launch parameters, and the presenter's onCreate calls back to set
 * up the toolbar and list and to push the data. Row events go to the adapter or presenter, and
 * confirm returns the chosen meeting to the caller. attendeesAdapter is null until
 * setupAttendeesListView runs, so every method that touches it depends on that order.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetingDetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.realm.AttendeeRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.ui.EmptyStateRecyclerView;
import com.calriro.goodtalk_android.ui.base.BaseActivity;
import com.calriro.goodtalk_android.ui.channels.reviewMeetings.MeetingEvent;
import com.calriro.goodtalk_android.ui.navigation.ReviewMeetingDetailsParameters;
import com.calriro.goodtalk_android.ui.utilities.KeyboardUtils;

public class ReviewMeetingDetailsActivity extends BaseActivity implements ReviewMeetingDetailsMvpView, AttendeesAdapter.AttendeesAdapterListener {
    private static final String TAG = "ReviewMeetingDetailsAct";
    private ReviewMeetingDetailsPresenter presenter;
    private AttendeesAdapter attendeesAdapter;

    @BindView(R.id.review_meeting_details_activity_attendees_recycler_view)
    EmptyStateRecyclerView attendeesRecyclerView;
    @BindView(R.id.review_meeting_details_activity_confirm_button)
    AppCompatButton confirmButton;
    @BindView(R.id.review_meeting_details_activity_toolbar)
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both collaborators come from the application object, so getApplication must return a
        // GoodTalkApplication.
        DataManager dataManager = ((GoodTalkApplication) getApplication()).getDataManager();
        AuthenticatedUserManager authenticatedUserManager = ((GoodTalkApplication) getApplication()).getAuthenticatedUserManager();
        ReviewMeetingDetailsParameters parameters = new ReviewMeetingDetailsParameters(getActivityParameters());
        presenter = new ReviewMeetingDetailsPresenter(this, authenticatedUserManager, dataManager, parameters);
        // Must follow construction; it drives setupToolbar and setupAttendeesListView before any
        // data is set.
        presenter.onCreate();
    }

    @Override
    public void setupToolbar() {
        // The title is cleared and hidden so that only the up arrow shows.
        toolbar.setTitle(null);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The presenter turns the home id into onBackPressed; the super call still runs for every
        // item.
        presenter.onOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_review_meeting_details;
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void onMeetingNameInputTextChanged(String meetingNameInputText) {
        // Stores the alias in the adapter first, then re-checks the button using the adapter's
        // selection count and this text as typed.
        attendeesAdapter.setAlias(meetingNameInputText);
        presenter.refreshConfirmButtonState(attendeesAdapter.getSelectedAttendeesSize(), meetingNameInputText);
    }

    @Override
    protected int getSnackbarParentViewId() {
        return R.id.review_meeting_details_activity;
    }

    @Override
    protected void onDestroy() {
        // Tears down the presenter first, which releases the shared repository instance, before
        // the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setBackgroundColor(String backgroundColor) {
        attendeesAdapter.setBackgroundColor(backgroundColor);
    }

    @Override
    public void setAvatar(String avatar) {
        attendeesAdapter.setAvatar(avatar);
    }

    @Override
    public void onClickSelectMeetingAvatar(String avatar) {
        presenter.onClickSelectMeetingAvatar(avatar);
    }

    @Override
    public void onClickSelectThemeColor(String backgroundColor) {
        presenter.onClickSelectThemeColor(backgroundColor);
    }

    @Override
    public void enableConfirmButton() {
        confirmButton.setEnabled(true);
    }

    @Override
    public void disableConfirmButton() {
        confirmButton.setEnabled(false);
    }

    public void onConfirmButtonClicked(View view) {
        // Takes the meeting from the adapter at click time and hands it to the presenter.
        presenter.onConfirmButtonClicked(attendeesAdapter.getMeetingEvent());
    }

    @Override
    public void setupAttendeesListView() {
        // The activity itself is the adapter's listener, so row callbacks land in the methods of
        // this class.
        attendeesAdapter = new AttendeesAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        attendeesRecyclerView.setLayoutManager(layoutManager);
        attendeesRecyclerView.setAdapter(attendeesAdapter);
    }

    @Override
    public void setAuthenticatedUser(UserRealm currentUser) {
        attendeesAdapter.setAuthenticatedUser(currentUser);
    }

    @Override
    public void setMeetingData(MeetingEvent meetingEvent) {
        attendeesAdapter.setMeetingData(meetingEvent);
    }

    @Override
    public void setMeetingType(String meetingType) {
        attendeesAdapter.setMeetingType(meetingType);
    }

    @Override
    public void onAttendeeClicked(AttendeeRealm attendeeRealm) {
        // The adapter handles the click first, so the count passed to the presenter already
        // reflects it.
        attendeesAdapter.onAttendeeClicked(attendeeRealm);
        presenter.refreshConfirmButtonState(attendeesAdapter.getSelectedAttendeesSize(), attendeesAdapter.getAlias());
    }

    @Override
    public void onMeetingTypeOptionSelected(String type) {
        // Only the presenter is told; it stores the type and pushes it back into the adapter
        // through setMeetingType.
        presenter.onMeetingTypeOptionSelected(type);
    }

    @Override
    protected boolean shouldReceivePusherEvents() {
        return false;
    }

    @Override
    public void finishActivity(ReviewMeetingDetailsParameters parameters) {
        // The given parameters go back to the caller as result extras with RESULT_OK, and then the
        // screen closes.
        Intent returnIntent = new Intent();
        returnIntent.putExtras(parameters.createBundle());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
