/*
 * Holds the date picker's state and decides what the screen shows. It copies the date, title and
 * label from the launch parameters and runs the initial setup through the attached view. It then
 * turns date picks and button presses into label updates or a finish call with the result.
 */
package com.calriro.goodtalk_android.ui.channels.calendarView;

import android.app.Activity;

import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.navigation.CalendarParameters;
import com.calriro.goodtalk_android.utilities.DateFormatHelper;

public class CalendarPresenter extends BasePresenter<CalendarMvpView> {

    private static final String TAG = CalendarPresenter.class.getSimpleName();

    /**
     * Null means no date; otherwise milliseconds as returned by getTimeMs or CalendarView.getDate.
     */
    private Long mSelectedDate;
    private int mTitle;
    private int mDateSelectedLabel;

    public CalendarPresenter(CalendarMvpView mvpView, CalendarParameters parameters) {
        attachView(mvpView);
        mSelectedDate = parameters.getDate();
        mTitle = parameters.getTitle();
        mDateSelectedLabel = parameters.getDateSelectedLabel();
    }

    public void onCreate() {
        getMvpView(view -> view.setupToolbar(mTitle));
        getMvpView(view -> view.setupDateSelectedLabel(mDateSelectedLabel));
        setClearButtonState();
        getMvpView(view -> view.setupCalendarView(mSelectedDate));
    }

    public void setClearButtonState() {
        if (mSelectedDate != null) {
            getMvpView(CalendarMvpView::showClearDateButton);
        } else {
            getMvpView(CalendarMvpView::hideClearDateButton);
        }
    }

    public void onOptionsItemSelected(int itemId) {
        if (itemId == android.R.id.home) {
            getMvpView(view -> view.finishActivityWithResult(null, Activity.RESULT_CANCELED));
        }
    }

    public void onDateSelected(int year, int month, int dayOfMonth) {
        // CalendarView months run from 0 to 11, so the +1 passes 1 for January.
        mSelectedDate = DateFormatHelper.getTimeMs(year, month + 1, dayOfMonth);
        updateDateSelectedLabels(mSelectedDate, year);
    }

    public void updateDateSelectedLabels(Long date, int year) {
        // Formats the day as weekday, short month and day, for example Wednesday, Mar 5.
        String day = DateFormatHelper.getString("EEEE, MMM d", date);
        getMvpView(view -> view.setDateSelectedLabels(day, String.valueOf(year)));
    }

    public void onApplyButtonClicked() {
        getMvpView(view -> view.finishActivityWithResult(mSelectedDate, Activity.RESULT_OK));
    }

    public void onClearDateButtonClicked() {
        // Clearing still reports RESULT_OK, and only the null date tells it apart from applying;
        // cancelling uses RESULT_CANCELED.
        getMvpView(view -> view.finishActivityWithResult(null, Activity.RESULT_OK));
    }

    public void setSelectedDate(Long selectedDate) {
        mSelectedDate = selectedDate;
    }
}
