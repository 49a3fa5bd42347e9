/*
 * View contract driven by CalendarProviderPresenter: avatar, title, heading, subtext and button
 * texts, with heading and button texts passed as string resource ids.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarProvider;

import com.calriro.goodtalk_android.ui.base.MvpView;

public interface CalendarProviderMvpView extends MvpView {

    void setOneOnOneMeetingAvatar(String avatarUrl);

    /**
     * background holds the gradient colours the fragment draws behind the mascot.
     */
    void setTeamMeetingAvatar(String mascot, int[] background);

    void setChannelTitle(String channelTitle);

    void showAvatarContainer();

    void hideAvatarContainer();

    void showSubtext();

    void hideSubtext();

    void setHeading(int headingResId);

    void setGoogleButtonText(int buttonTextResId);

    void setOutlookButtonText(int buttonTextResId);
}
