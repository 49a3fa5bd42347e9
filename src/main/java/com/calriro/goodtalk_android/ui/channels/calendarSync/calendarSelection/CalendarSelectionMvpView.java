/*
 * Callbacks the calendar selection presenter uses to drive its screen: set up the toolbar, list
 * and pull-to-refresh, show or hide loading, fill the list and close with the chosen calendar.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarSelection;

import com.calriro.goodtalk_android.data.local.realm.CalendarRealm;
import com.calriro.goodtalk_android.ui.base.MvpView;

import java.util.List;

public interface CalendarSelectionMvpView extends MvpView {
    void setupToolbar();

    void setupCalendarList(String selectedCalendarId);

    void setCalendarList(List<CalendarRealm> calendarList);

    void setupRefreshListener();

    void hideLoading();

    void showLoading();

    void finishActivity(String selectedCalendarId, String selectedCalendarName);
}
