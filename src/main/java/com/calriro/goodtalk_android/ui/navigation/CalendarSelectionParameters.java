/*
 * Holds a selected calendar id and its provider string for passing between screens. createBundle
 * writes both under CALENDAR_ID and PROVIDER, the keys the ActivityParameters constructor reads
 * back.
 */
package com.calriro.goodtalk_android.ui.navigation;

import android.os.Bundle;

import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

public class CalendarSelectionParameters implements IParameters {

    private String selectedCalendarId;
    private String provider;


    public CalendarSelectionParameters(String selectedCalendarId, String provider){
        this.selectedCalendarId = selectedCalendarId;
        this.provider = provider;
    }

    /**
     * Uses the inherited IParameters constants unqualified; they must stay the same keys that
     * createBundle writes, or the values will not round-trip.
     */
    public CalendarSelectionParameters(ActivityParameters activityParameters){
        this.selectedCalendarId = activityParameters.getString(CALENDAR_ID);
        this.provider = activityParameters.getString(PROVIDER);
    }

    public String getSelectedCalendarId() {
        return selectedCalendarId;
    }

    public String getProvider() {
        return provider;
    }

    @Override
    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(CALENDAR_ID, selectedCalendarId);
        bundle.putString(PROVIDER, provider);
        return bundle;
    }

}
