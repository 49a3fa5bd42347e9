/*
 * Carries the list of selected event ids between screens. One constructor takes the list directly,
 * the other reads it back from activity parameters, and createBundle writes it under the same key.
 */
package com.calriro.goodtalk_android.ui.navigation;

import android.os.Bundle;

import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

import java.util.ArrayList;

public class ReviewMeetingsParameters implements IParameters {
    private ArrayList<String> selectedEventIds;

    public ReviewMeetingsParameters(ArrayList<String> selectedEventIds) {
        this.selectedEventIds = selectedEventIds;
    }

    public ReviewMeetingsParameters(ActivityParameters activityParameters) {
        // Uses the same "selectedEvents" key as createBundle; when the key is absent the field
        // falls back to null.
        selectedEventIds = activityParameters.getStringArrayList("selectedEvents", null);
    }

    @Override
    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("selectedEvents", selectedEventIds);
        return bundle;
    }

    public ArrayList<String> getSelectedEventIds() {
        return selectedEventIds;
    }
}
