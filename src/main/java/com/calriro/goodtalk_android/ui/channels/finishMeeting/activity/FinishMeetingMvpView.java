/*
 * Lists the screen actions FinishMeetingPresenter drives: toolbar setup, the loading indicator,
 * closing with a result code, and swapping between the save and success fragments.
 */
package com.calriro.goodtalk_android.ui.channels.finishMeeting.activity;

import com.calriro.goodtalk_android.ui.base.MvpView;
import com.calriro.goodtalk_android.ui.navigation.FinishMeetingParameters;

public interface FinishMeetingMvpView extends MvpView {

  void setupToolbar();

  void showLoading();

  void hideLoading();

  void finishActivity(int resultCode);

  void attachSaveMeetingFragment(FinishMeetingParameters parameters);

  void attachSaveMeetingSuccessFragment(String meetingName, String meetingDate, int channelId);

}
