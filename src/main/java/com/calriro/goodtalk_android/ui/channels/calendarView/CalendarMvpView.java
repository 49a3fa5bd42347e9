/*
 * Declares the UI operations CalendarPresenter calls on the calendar screen: setup, label updates,
 * clear-button visibility and finishing with a date and result code.
 */
package com.calriro.goodtalk_android.ui.channels.calendarView;

import com.calriro.goodtalk_android.ui.base.MvpView;

public interface CalendarMvpView extends MvpView {
    void setupToolbar(int toolbarTitle);
    void setupDateSelectedLabel(int title);
    void setupCalendarView(Long date);
    void finishActivityWithResult(Long date, int resultCode);
    void showClearDateButton();
    void hideClearDateButton();
    void setDateSelectedLabels(String day, String year);
}
