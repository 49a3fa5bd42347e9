/*
 * Decides what the save-success screen shows, using the meeting name, the optional next meeting
 * timestamp and the channel id it was built with. onCreateView looks up the channel in local
 * storage through the shared ChannelRepository. It then sends the view the label, the next meeting
 * text and the avatar, in that order. The agenda click finishes the host with RESULT_OK, and
 * onDestroy releases the repository singleton.
 */
package com.calriro.goodtalk_android.ui.channels.finishMeeting.fragment.saveMeetingSuccessView;

import android.app.Activity;

import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.channel.ChannelRepository;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;
import com.calriro.goodtalk_android.utilities.DateFormatHelper;

import java.util.Date;

public class SaveMeetingSuccessPresenter extends BasePresenter<SaveMeetingSuccessMvpView> {

  private String meetingName;
  private String nextMeetingDate;
  private int channelId;
  private ChannelRepository channelRepository;
  private SaveMeetingSuccessFragment.SaveMeetingSuccessFragmentListener listener;

  public SaveMeetingSuccessPresenter(SaveMeetingSuccessMvpView view,
                                     DataManager dataManager,
                                     String meetingName,
                                     String nextMeetingDate,
                                     int channelId,
                                     SaveMeetingSuccessFragment.SaveMeetingSuccessFragmentListener listener) {
    attachView(view);
    this.meetingName = meetingName;
    this.nextMeetingDate = nextMeetingDate;
    this.channelId = channelId;
    this.listener = listener;
    channelRepository = ChannelRepository.getInstance(dataManager);
  }

  public void onCreateView() {
    // Looked up first because the avatar choice at the end of this method depends on the channel's
    // type, avatar and colours.
    ChannelRealm channel = channelRepository.getChannelByIdFromRealm(channelId);
    getMvpView(view -> view.setSavedAsLabel(this.meetingName));

    if (this.nextMeetingDate == null || this.nextMeetingDate.isEmpty()) {
      getMvpView(SaveMeetingSuccessMvpView::hideNextMeetingDateContainer);
    } else {
      // The input must match yyyy-MM-dd HH:mm:ss. The date part becomes the full month name and
      // the day number plus an ordinal suffix from getDaySuffix, and the time part becomes 12-hour
      // time with an AM/PM marker.
      Date nextMeetingDateValue = DateFormatHelper.getDate( "yyyy-MM-dd HH:mm:ss", nextMeetingDate);

      String nextMeetingDateText =
        DateFormatHelper.getString("MMMM d", nextMeetingDateValue) +
          DateFormatHelper.getDaySuffix(nextMeetingDateValue);
      String nextMeetingTimeText = DateFormatHelper.getString("h:mm a", nextMeetingDateValue);

      // Lowercasing turns a time such as 3:05 PM into 3:05 pm.
      getMvpView(view -> view.setNextMeetingDateLabel(nextMeetingDateText, nextMeetingTimeText.toLowerCase()));
    }

    // Only the exact type one-on-one gets the image avatar; every other type falls through to the
    // team avatar, which shows the channel's mascot text.
    if (channel.getChannelType().equals("one-on-one")) {
      getMvpView(
        view -> view.setOneOnOneMeetingAvatar(channel.getAvatar(),
          ChannelSettingsHelper.getChannelBackground(channel)));
    } else {
      getMvpView(
        view -> view.setTeamMeetingAvatar(ChannelSettingsHelper.getChannelMascot(channel),
          ChannelSettingsHelper.getChannelBackground(channel)));
    }
  }

  void onViewAgendaButtonClicked() {
      listener.finishActivity(Activity.RESULT_OK);
  }

  @Override
  public void onDestroy() {
    // Releases the repository singleton that the constructor obtained, before the base class
    // cleanup runs.
    ChannelRepository.destroyInstance();
    super.onDestroy();
  }
}
