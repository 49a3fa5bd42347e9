/*
 * Callbacks the past-meetings presenter uses to drive its screen: one-time setup of the toolbar,
 * adapter and pull-to-refresh, full-list and single-row updates, loading indicators, navigation
 * and closing.
 */
package com.calriro.goodtalk_android.ui.channels.pastMeetings.listView;

import com.calriro.goodtalk_android.data.local.realm.MeetingRealm;
import com.calriro.goodtalk_android.ui.base.MvpView;
import com.calriro.goodtalk_android.ui.navigation.PastMeetingParameters;

import java.util.List;

public interface PastMeetingsListMvpView extends MvpView {
    void setupToolbar();

    void updatePastMeetings(List<MeetingRealm> pastMeetingsList);

    /**
     * Must run before updatePastMeetings, updateMeeting and the footer calls, which use the
     * adapter it creates.
     */
    void setupAdapter();

    void removeLoadingFooter();

    void addLoadingFooter();

    void updateMeeting(MeetingRealm meetingRealm);

    void navigateToPastMeetingsActivity(PastMeetingParameters pastMeetingParameters);

    void finishActivity();

    void setupSwipeRefreshLayout();

    void hideRefreshingLoader();

    void showRefreshingLoader();
}
