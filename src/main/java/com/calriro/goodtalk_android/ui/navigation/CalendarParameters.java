/*
 * Carries a calendar screen's starting date, title, selected-date label and request code between
 * screens. One constructor takes values for an outgoing launch, and the other rebuilds the object
 * from received ActivityParameters. createBundle writes all four fields under the same keys that
 * constructor reads, so the values round-trip.
 */
package com.calriro.goodtalk_android.ui.navigation;

import android.os.Bundle;

import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

public class CalendarParameters implements  IParameters{

    /**
     * Boxed so it can be null; createBundle stores it with putSerializable because putLong cannot
     * carry a null value.
     */
    private final Long mDate;
    private int mRequestCode;
    private int mTitle;
    private int mDateSelectedLabel;


    /**
     *
     * @param date - Can be null.
     * @param title - Calendar title
     */
    public CalendarParameters(Long date, int title, int dateSelectedLabel){
        // mRequestCode stays 0 here until setRequestCode is called before createBundle.
        this.mDate = date;
        this.mTitle = title;
        this.mDateSelectedLabel = dateSelectedLabel;
    }

    public CalendarParameters(ActivityParameters activityParameters){
        this.mDate = activityParameters.getLong(IParameters.CALENDAR_SELECTED_DATE);
        this.mTitle = activityParameters.getInt(IParameters.CALENDAR_TITLE);
        this.mDateSelectedLabel = activityParameters.getInt(IParameters.CALENDAR_DATE_SELECTED_LABEL);
        this.mRequestCode = activityParameters.getInt(IParameters.REQUEST_CODE, null);

    }

    @Override
    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(IParameters.CALENDAR_SELECTED_DATE, mDate);
        bundle.putInt(IParameters.CALENDAR_TITLE, mTitle);
        bundle.putInt(IParameters.CALENDAR_DATE_SELECTED_LABEL, mDateSelectedLabel);
        bundle.putInt(IParameters.REQUEST_CODE, mRequestCode);
        return bundle;
    }

    public Long getDate() {
        return mDate;
    }
    public int getRequestCode(){return mRequestCode;}
    public int getTitle() { return mTitle;}
    public int getDateSelectedLabel() {return mDateSelectedLabel;}

    public void setRequestCode(int requestCode){
        this.mRequestCode = requestCode;
    }
}
