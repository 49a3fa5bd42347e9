/*
 * Lists the calls WelcomePresenter makes on its view: list setup and data, swipe-refresh loading
 * state, and the import button's visibility, label and selection reset. WelcomeFragment implements
 * it.
 */
package com.calriro.goodtalk_android.ui.channels.welcome;

import com.calriro.goodtalk_android.data.local.realm.CalendarEventRealm;
import com.calriro.goodtalk_android.ui.base.MvpView;

import java.util.List;

public interface WelcomeMvpView extends MvpView {

   void setupCalendarEventsListView(String provider);

   void setCalendarEventsList(List<CalendarEventRealm> listObjectList);

   void setupSwipeRefreshLayout();

   void showLoading();

   void hideLoading();

   void disableSwipeRefreshLayout();

   void showImportMeetingsButton();

   void hideImportMeetingsButton();

   void setImportMeetingsButtonText(int numberOfMeetings);

   void clearSelectedEvents();
}
