/*
 * Hosts the end-of-meeting flow as a passive view driven by FinishMeetingPresenter. onCreate
 * builds the parameters, creates the presenter and then calls its onCreate, which sets up the
 * toolbar and attaches the save-form fragment. When that fragment reports a save, the presenter
 * records success and asks for the success fragment with the name, date and channel ID. Up
 * navigation and back both go through the presenter, which is told whether the save form is
 * showing and finishes with its stored result code. Fragments are swapped by string tag in one
 * container.
 */
package com.calriro.goodtalk_android.ui.channels.finishMeeting.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SnackbarManager;
import com.calriro.goodtalk_android.ui.base.BaseActivity;
import com.calriro.goodtalk_android.ui.channels.finishMeeting.fragment.saveMeetingSuccessView.SaveMeetingSuccessFragment;
import com.calriro.goodtalk_android.ui.channels.finishMeeting.fragment.saveMeetingView.SaveMeetingFragment;
import com.calriro.goodtalk_android.ui.navigation.FinishMeetingParameters;
import com.calriro.goodtalk_android.ui.utilities.KeyboardUtils;

/**
 * Activity shown when a meeting is finished, built from the provided FinishMeetingParameters.
 * The following result codes can be expected:
 *
 * RESULT_OK: The meeting was saved
 *
 * RESULT_CANCELED: The activity was closed without saving the meeting
 */
public class FinishMeetingActivity extends BaseActivity
    implements FinishMeetingMvpView, SaveMeetingFragment.SaveMeetingFragmentListener,
    SaveMeetingSuccessFragment.SaveMeetingSuccessFragmentListener {

  @SuppressWarnings("unused")
  private static final String TAG = "FinishMeetingActivity";

  @BindView(R.id.finish_meeting_activity_toolbar) public Toolbar toolbar;
  @BindView(R.id.finish_meeting_activity_view) public ViewGroup finishMeetingActivityView;
  private SnackbarManager mSnackbarManager;

  private FinishMeetingPresenter mPresenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    FinishMeetingParameters parameters = new FinishMeetingParameters(getActivityParameters());
    mPresenter = new FinishMeetingPresenter(this, parameters);

    mSnackbarManager = new SnackbarManager();

    // This runs last, after the presenter and snackbar manager exist, because the presenter drives
    // toolbar and fragment setup through this view.
    mPresenter.onCreate();
  }

  ///
  // FinishMeetingMvpView
  ///
  @Override
  public void setupToolbar() {
    setSupportActionBar(toolbar);
    // getSupportActionBar cannot be null on the next line because setSupportActionBar was just
    // given the toolbar.
    setTitle(null);
    //noinspection ConstantConditions
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public void showHomeButton() {
    toolbar.setNavigationIcon(R.drawable.ic_close);
  }

  @Override
  public void hideHomeButton() {
    toolbar.setNavigationIcon(null);
  }

  @Override
  public void showLoading() {
    // The progress bar is looked up on each call rather than bound, so the layout must contain
    // finish_meeting_activity_progress.
    ProgressBar progressBar = findViewById(R.id.finish_meeting_activity_progress);
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    ProgressBar progressBar = findViewById(R.id.finish_meeting_activity_progress);
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The presenter acts only on the home item; the flag says whether the save form is the
    // fragment now in the container, which decides whether a skip is tracked.
    mPresenter.onOptionsItemSelected(item.getItemId(), getCurrentFragment() instanceof SaveMeetingFragment);
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void finishActivity(int resultCode) {
    // The code is RESULT_CANCELED unless the presenter has seen a save, in which case it is
    // RESULT_OK.
    setResult(resultCode);
    finish();
  }

  ///
  // SaveMeetingFragmentListener
  ///
  @Override
  public void onMeetingSaved(String meetingName, String meetingDate) {
    mPresenter.onMeetingSaved(meetingName, meetingDate);
  }

  ///
  // Fragment transactions
  ///
  @Override
  public void attachSaveMeetingFragment(FinishMeetingParameters parameters) {
    Bundle args = parameters.createBundle();

    replaceFragment("SaveMeetingFragment", args);
  }

  @Override
  public void attachSaveMeetingSuccessFragment(String meetingName, String meetingDate, int channelId) {
    Bundle args = new Bundle();
    args.putString("meetingName", meetingName);
    args.putString("nextMeetingDate", meetingDate);
    args.putInt("channelId", channelId);

    // This shortened tag must match the case label in replaceFragment exactly, or no fragment is
    // attached.
    replaceFragment("SaveMeetingSuccessFragm", args);
  }

  private void replaceFragment(String tag) {
    replaceFragment(tag, null);
  }
  private void replaceFragment(String tag, Bundle args) {
    FragmentManager manager = getSupportFragmentManager();

    // Remove any existing fragment with this tag.
    Fragment fragment = manager.findFragmentByTag(tag);

    FragmentTransaction transaction = manager.beginTransaction();
    if (fragment != null) {
      transaction.remove(fragment);
    }

    // Any other tag leaves fragment null, and the transaction is then never committed, so the
    // removal above does not happen either.
    switch (tag) {
      case "SaveMeetingFragment":
        fragment = SaveMeetingFragment.getInstance(args);
        break;
      case "SaveMeetingSuccessFragm":
        fragment = SaveMeetingSuccessFragment.getInstance(args);
        break;
      default:
        fragment = null;
        break;
    }

    if (fragment != null) {
      // replace clears whatever else is in the container, and the tag lets a later call find this
      // fragment with findFragmentByTag.
      transaction.replace(R.id.finish_meeting_fragments_container, fragment, tag);
      transaction.commit();
    }
  }

  ///
  // MvpView
  ///
  @Override
  public void showError(@StringRes int message) {
    // Errors appear in finishMeetingActivityView rather than in the container named by
    // getSnackbarParentViewId.
    mSnackbarManager.show(finishMeetingActivityView, message, 0);
  }

  @Override
  public void hideKeyboard() {
    KeyboardUtils.hideKeyboard(this);
  }

  ///
  // BaseActivity
  ///
  @Override
  protected void onDestroy() {
    mPresenter.onDestroy();

    super.onDestroy();
  }

  @Override
  protected boolean shouldReceivePusherEvents() {
    return false;
  }

  @Override
  public void onBackPressed() {
    // The presenter's finishActivity already sets the result and calls finish; super.onBackPressed
    // still runs afterward.
    mPresenter.finishActivity(getCurrentFragment() instanceof SaveMeetingFragment);
    super.onBackPressed();
  }

  // Internal

  private Fragment getCurrentFragment() {
    FragmentManager manager = getSupportFragmentManager();
    // Lookup by container ID returns whichever fragment replaceFragment committed last, or null
    // before the first commit.
    return manager.findFragmentById(R.id.finish_meeting_fragments_container);
  }

  ///
  // BaseActivity
  ///
  @Override
  protected int getLayout() {
    return R.layout.activity_finish_meeting;
  }
  @Override
  protected int getSnackbarParentViewId() {
    return R.id.finish_meeting_fragments_container;
  }

}
