/*
 * Wraps one attendee as a TYPE_ATTENDEE list entry; entries compare by their wrapped attendee.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetingDetails;

import com.calriro.goodtalk_android.data.local.realm.AttendeeRealm;

public class AttendeesListObject extends AttendeesBaseListObject {

    private AttendeeRealm attendee;

    public AttendeeRealm getAttendee() {
        return attendee;
    }

    public void setAttendee(AttendeeRealm attendee) {
        this.attendee = attendee;
    }

    @Override
    public boolean equals(Object obj) {
        // Entries of other classes never match; a match depends on AttendeeRealm.equals.
        if (!(obj instanceof AttendeesListObject)) return  false;
        AttendeesListObject party = (AttendeesListObject) obj;
        return  party.getAttendee().equals(this.attendee);
    }

    @Override
    public int hashCode() {
        // Combines id, name and email with the 17/31 scheme; all three must be non-null.
        int result = 17;
        result = 31 * result + attendee.getId().hashCode();
        result = 31 * result + attendee.getName().hashCode();
        result = 31 * result + attendee.getEmail().hashCode();
        return result;
    }

    @Override
    public int getType() {
        return TYPE_ATTENDEE;
    }
}
