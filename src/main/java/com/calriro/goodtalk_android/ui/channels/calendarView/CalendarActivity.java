/*
 * Hosts a date picker screen whose logic lives in CalendarPresenter. The activity builds the
 * presenter from its launch parameters, forwards menu and button events to it, and renders what
 * the presenter asks for. The presenter keeps the selected date and calls back into the MvpView
 * methods here to set labels, show or hide the clear button and finish. The chosen date goes back
 * to the caller as a result extra, or as null when the date is cleared or the screen is cancelled.
 */
package com.calriro.goodtalk_android.ui.channels.calendarView;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CalendarView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.base.BaseActivity;
import com.calriro.goodtalk_android.ui.navigation.CalendarParameters;
import com.calriro.goodtalk_android.utilities.DateFormatHelper;

public class CalendarActivity extends BaseActivity implements CalendarMvpView {

    private static final String TAG = CalendarActivity.class.getSimpleName();

    private CalendarPresenter mPresenter;

    @BindView(R.id.calendar_activity_toolbar) Toolbar toolbar;
    @BindView(R.id.calendar_activity_date_picked_label) SoapBoxTextView datePickedLabel;
    @BindView(R.id.calendar_activity_date_picked_year_label) SoapBoxTextView datePickedYearLabel;
    @BindView(R.id.calendar_activity_calendar_view) CalendarView calendarView;
    @BindView(R.id.calendar_activity_clear_date_button) AppCompatButton clearDateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalendarParameters calendarParameters = new CalendarParameters(getActivityParameters());
        mPresenter = new CalendarPresenter(this, calendarParameters);
        // mPresenter.onCreate drives the initial setup through the view methods below, in the
        // order toolbar, label hint, clear button, calendar.
        mPresenter.onCreate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        mPresenter.onOptionsItemSelected(item.getItemId());
        // The presenter acts only on the home item, finishing with RESULT_CANCELED, and the
        // superclass still sees every item.
        return super.onOptionsItemSelected(item);
    }
    //----------------------------------------------------------------------------------------------
    // CalendarMvpView
    //----------------------------------------------------------------------------------------------
    @Override
    public void setupToolbar(@StringRes int toolbarTitle) {
        toolbar.setTitle(toolbarTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void setupDateSelectedLabel(int title) {
        datePickedLabel.setHint(title);
    }

    @Override
    public void setupCalendarView(Long date) {
        if (date != null) {
            calendarView.setDate(date);
            // A passed-in date is shown in the calendar and the labels, and the year for the
            // second label comes from DateFormatHelper.
            mPresenter.updateDateSelectedLabels(date, DateFormatHelper.getYear(date));
        } else {
            // With no passed-in date the presenter adopts the view's current date in milliseconds,
            // so Apply without picking still returns a date. The labels keep their hint, and the
            // clear button stays hidden because it was set before this call.
            mPresenter.setSelectedDate(calendarView.getDate());
        }

        // Each pick reaches the presenter with the month as CalendarView's zero-based value.
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) ->
                mPresenter.onDateSelected(year, month, dayOfMonth));
    }

    @OnClick(R.id.calendar_activity_apply_button)
    public void onApplyButtonClicked(View view) {
        mPresenter.onApplyButtonClicked();
    }

    @OnClick(R.id.calendar_activity_clear_date_button)
    public void onClearDateButtonClicked(View view) {
        mPresenter.onClearDateButtonClicked();
    }
    //----------------------------------------------------------------------------------------------
    // Presenter methods
    //----------------------------------------------------------------------------------------------
    @Override
    public void finishActivityWithResult(Long date, int resultCode) {
        Intent intent = new Intent();
        // A Long argument selects the Serializable overload of putExtra, so a null date is stored
        // as null rather than unboxed.
        intent.putExtra("calendarSelectedDate", date);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void showClearDateButton() {
        clearDateButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideClearDateButton() {
        clearDateButton.setVisibility(View.GONE);
    }

    @Override
    public void setDateSelectedLabels(String date, String year) {
        datePickedLabel.setText(date);
        datePickedYearLabel.setText(year);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
    //----------------------------------------------------------------------------------------------
    // BaseActivity
    //----------------------------------------------------------------------------------------------
    @Override
    protected boolean shouldReceivePusherEvents() {
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_calendar;
    }

    @Override
    protected int getSnackbarParentViewId() {
        return 0;
    }
}
