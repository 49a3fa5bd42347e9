/*
 * Screen contract for the meeting-created step: MeetingCreatedFragment implements it and
 * MeetingCreatedPresenter calls it. Most methods set a text or toggle one view; setMeetingTitle
 * takes a string resource id, and goToMeeting hands off navigation.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.meetingCreated;

import com.calriro.goodtalk_android.ui.base.MvpView;

public interface MeetingCreatedMvpView extends MvpView {
    void setTeamName(String teamName);

    void setTeamAvatar(String initials);

    void setMemberCount(int count);

    void disableGoToMeetingButton();

    void enableGoToMeetingButton();

    void setGoToMeetingStartAnimation();

    void setGoToMeetingRevertAnimation();

    void goToMeeting();

    void hideTeamAvatar();

    void showTeamAvatar();

    void hideOneOnOneAvatar();

    void showOneOnOneAvatar();

    void setMeetingTitle(int titleId);

    void setOneOnOneAvatar(String initials);

    void hideInviteMembersCountView();

    void showInviteMembersCountView();

    void animateSparkles();
}
