/*
 * Carries the calendar provider, channel id, selected event ids and request code to the
 * calendar-events screen. createBundle writes them into a Bundle, and the ActivityParameters
 * constructor restores them under the same keys.
 */
package com.calriro.goodtalk_android.ui.navigation;

import android.os.Bundle;

import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

import java.util.ArrayList;

public class CalendarEventsParameters implements IParameters {

    private String calendarProvider;
    private int channelId;
    private int requestCode;
    /**
     * Starts as an empty list for new instances, but the restoring constructor replaces it with
     * null when "selectedEvents" is absent.
     */
    private ArrayList<String> selectedEventIds = new ArrayList<>();

    public CalendarEventsParameters(int channelId, String calendarProvider) {
        this.calendarProvider = calendarProvider;
        this.channelId = channelId;
    }

    public CalendarEventsParameters(ActivityParameters activityParameters) {
        this.calendarProvider = activityParameters.getString("provider");
        this.channelId = activityParameters.getInt("channelId");
        this.selectedEventIds = activityParameters.getStringArrayList("selectedEvents", null);
        // A missing key yields -1. A bundle written by createBundle always holds a value, though:
        // a request code that was never set is written as 0 and read back as 0.
        this.requestCode = activityParameters.getInt("requestCode", -1);
    }

    /**
     * Leaves channelId and requestCode at 0, and both are bundled as 0 unless they are set first.
     */
    public CalendarEventsParameters(String calendarProvider) {
        this.calendarProvider = calendarProvider;
    }

    public CalendarEventsParameters(String calendarProvider, ArrayList<String> selectedEventIds) {
        this.calendarProvider = calendarProvider;
        this.selectedEventIds = selectedEventIds;
    }

    public int getChannelId() {
        return this.channelId;
    }

    public String getCalendarProvider() {
        return this.calendarProvider;
    }

    public ArrayList<String> getSelectedEventIds() {
        return this.selectedEventIds;
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public Bundle createBundle() {
        Bundle extras = new Bundle();

        extras.putString("provider", this.calendarProvider);
        extras.putInt("channelId", this.channelId);
        extras.putStringArrayList("selectedEvents", this.selectedEventIds);
        extras.putInt("requestCode", this.requestCode);

        return extras;
    }
}
