/*
 * Holds the end-of-meeting state for FinishMeetingActivity: the parameters it was opened with and
 * the result code to finish with. The result starts as RESULT_CANCELED and becomes RESULT_OK once
 * a save is reported, so closing after that reports success. Each view call goes through
 * getMvpView from BasePresenter with a callback. Closing while the save form is showing counts as
 * a skip and is reported to TrackingManager.
 */
package com.calriro.goodtalk_android.ui.channels.finishMeeting.activity;

import android.app.Activity;

import com.calriro.goodtalk_android.TrackingManager;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.navigation.FinishMeetingParameters;

public class FinishMeetingPresenter extends BasePresenter<FinishMeetingMvpView> {

  private FinishMeetingParameters parameters;

  /**
   * Only onMeetingSaved changes this, and nothing here sets it back to RESULT_CANCELED.
   */
  private int resultCode = Activity.RESULT_CANCELED;

  public FinishMeetingPresenter(FinishMeetingMvpView view, FinishMeetingParameters parameters) {
    attachView(view);
    this.parameters = parameters;
  }

  public void onCreate() {
    getMvpView(FinishMeetingMvpView::setupToolbar );

    getMvpView(mvpView -> mvpView.attachSaveMeetingFragment(parameters));

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  public void onOptionsItemSelected(int menuItem, boolean isSaveMeetingFragment) {
    // Only the home item closes the screen; other menu IDs are ignored.
    if (menuItem == android.R.id.home) {
      finishActivity(isSaveMeetingFragment);
    }
  }

  public void finishActivity(boolean isSaveMeetingFragment) {
    if (isSaveMeetingFragment) {
      trackSkipEndMeetingEvent();
    }

    getMvpView(mvpView -> mvpView.finishActivity(resultCode));
  }

  public void onMeetingSaved(String meetingName, String meetingDate) {
    // Set before the success fragment is requested, so any later close reports RESULT_OK.
    this.resultCode = Activity.RESULT_OK;

    getMvpView(mvpView -> {
      int channelId = parameters.getChannelId();
      mvpView.attachSaveMeetingSuccessFragment(meetingName, meetingDate, channelId);
    });
  }

  private void trackSkipEndMeetingEvent() {
    TrackingManager.getInstance().trackSkipEndMeeting();
  }

}
