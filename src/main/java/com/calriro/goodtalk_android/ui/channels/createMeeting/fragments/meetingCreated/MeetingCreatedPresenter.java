/*
 * Holds the meeting-created screen's logic: onCreate disables the go-to-meeting button, and a
 * button click is passed straight back to the view's goToMeeting.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.meetingCreated;

import com.calriro.goodtalk_android.ui.base.BasePresenter;

public class MeetingCreatedPresenter extends BasePresenter<MeetingCreatedMvpView> {

    public MeetingCreatedPresenter(MeetingCreatedMvpView view) {
        attachView(view);
    }

    public void onCreate() {
        getMvpView(MeetingCreatedMvpView::disableGoToMeetingButton);
    }

    public void onClickGoToMeeting() {
        getMvpView(MeetingCreatedMvpView::goToMeeting);
    }
}
