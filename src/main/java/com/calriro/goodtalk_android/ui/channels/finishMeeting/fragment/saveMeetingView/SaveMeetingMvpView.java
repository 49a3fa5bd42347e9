/*
 * Operations the save-meeting presenter drives on its view: the channel title and avatar, the save
 * button state, the closed-items progress and the meeting-title input.
 */
package com.calriro.goodtalk_android.ui.channels.finishMeeting.fragment.saveMeetingView;

import com.calriro.goodtalk_android.ui.base.MvpView;

public interface SaveMeetingMvpView extends MvpView {

  void setGroupChannelTitle(String meetingTitle);

  void setOneOnOneChannelTitle(String meetingTitle);

  void setOneOnOneMeetingAvatar(String uri, int[] gradient);

  void setTeamMeetingAvatar(String uri, int[] gradient);

  void disablePositiveCta();

  void enablePositiveCta();

  void setItemsClosedProgressBar(int closedItems, int totalItems);

  void setupMeetingTitleInput();

  void setMeetingTitle(String meetingTitle);
}
