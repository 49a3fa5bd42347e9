/*
 * Screen updates that SaveMeetingSuccessPresenter drives: which avatar style to show, the saved-as
 * label, and either filling or hiding the next meeting row.
 */
package com.calriro.goodtalk_android.ui.channels.finishMeeting.fragment.saveMeetingSuccessView;

import com.calriro.goodtalk_android.ui.base.MvpView;

public interface SaveMeetingSuccessMvpView extends MvpView {
  void setOneOnOneMeetingAvatar(String imageUrl, int[] channelBackground);
  void setTeamMeetingAvatar(String channelName, int[] channelBackground);
  void setSavedAsLabel(String text);
  void setNextMeetingDateLabel(String nextMeetingDate, String nextMeetingTime);
  void hideNextMeetingDateContainer();
}
