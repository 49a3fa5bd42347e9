/*
 * Declares the screen operations that the calendar events presenter drives. These cover toolbar,
 * title and collapse effects, the events list with search and swipe refresh, and loading and error
 * display. They also enable or disable the single-event sync button or the bulk import button, and
 * navigate to calendar selection, meeting review or back out.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents;

import com.calriro.goodtalk_android.data.local.realm.CalendarEventRealm;
import com.calriro.goodtalk_android.ui.base.MvpView;
import com.calriro.goodtalk_android.ui.navigation.CalendarSelectionParameters;
import com.calriro.goodtalk_android.ui.navigation.ReviewMeetingsParameters;

import java.util.List;

public interface CalendarEventsMvpView extends MvpView {

    void setupToolbar();

    /**
     * The presenter calls this only when no subscription creation is in progress.
     */
    void superOnBackPressed();

    void setTitle(String title);

    /**
     * Takes a string resource id, not literal text.
     */
    void setSubtitle(int subtitle);

    void showSyncEventButton();

    void setupCalendarEventsListView(boolean isBulkSync);

    void setupSwipeRefreshLayout();

    void setupSearchView();

    /**
     * The presenter first passes a null name with the primary flag set, before any calendar is
     * known.
     */
    void setSelectedCalendar(String selectedCalendar, boolean isSelectedCalendarPrimaryCalendar);

    void clearSelectedEvents();

    void setCalendarEventsList(List<CalendarEventRealm> calendarEventRealms);

    void showLoading();

    /**
     * Takes a string resource id for the message.
     */
    void showError(int error);

    void hideLoading();

    void disableCalendarEventsList();

    void enableCalendarEventsList();

    void showHorizontalLoading();

    void hideHorizontalLoading();

    void enableSyncEventButton();

    void disableSyncEventButton();

    void finishActivity();

    void hideImportMeetingsButton();

    void disableImportMeetingsButton();

    void enableImportMeetingsButton();

    void setImportMeetingsButtonText(int numberOfEvents);

    void navigateToReviewMeetingsActivity(ReviewMeetingsParameters reviewMeetingsParameters);

    /**
     * The percentage is the presenter's |offset| / totalRange; for example, an offset of -150 over
     * 300 gives 0.5.
     */
    void handleAlphaOnTitle(float percentage);

    void handleToolbarTitleVisibility(float percentage);

    void setSelectedCalendarEvents(List<CalendarEventRealm> eventsByIds);

    void onNavigateToCalendarSelectionActivity(CalendarSelectionParameters calendarSelectionParameters);
}
