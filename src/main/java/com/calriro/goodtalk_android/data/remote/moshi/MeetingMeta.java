/*
 * Holds the two string values of a meeting meta object; MeetingMetaAdapter fills it and reads the
 * fields directly through package access.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

public class MeetingMeta {
    @Json(name = "next-meeting-status")
    String nextMeetingStatus;
    @Json(name = "next-recurring-date")
    String nextRecurringDate;

    public MeetingMeta(String nextMeetingStatus, String nextRecurringDate) {
        this.nextMeetingStatus = nextMeetingStatus;
        this.nextRecurringDate = nextRecurringDate;
    }

    public String getNextMeetingStatus() {
        return nextMeetingStatus;
    }
    public String getNextRecurringDate() { return nextRecurringDate; }
}
