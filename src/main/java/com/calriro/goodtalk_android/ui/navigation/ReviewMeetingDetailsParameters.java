/*
 * Carries the details of one calendar meeting under review: event id, name, avatar, background
 * colour, meeting type and the ids of the chosen attendees. The MeetingEvent constructor flattens
 * the event into these strings, and setters let a caller change them afterwards. createBundle
 * writes them under IParameters keys, which the ActivityParameters constructor reads back on the
 * receiving side.
 */
package com.calriro.goodtalk_android.ui.navigation;

import android.os.Bundle;

import com.calriro.goodtalk_android.data.local.realm.AttendeeRealm;
import com.calriro.goodtalk_android.ui.channels.reviewMeetings.MeetingEvent;
import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

import java.util.ArrayList;
import java.util.List;

public class ReviewMeetingDetailsParameters implements IParameters {

    private String calendarEventId;
    private String meetingName;
    private String avatar;
    private String backgroundColor;
    private String meetingType;
    /**
     * Holds attendee ids only, not attendee objects, so the list fits putStringArrayList.
     */
    private ArrayList<String> selectedAttendees;

    /**
     * Reads the calendar event id and display fields from the event; the event's alias is stored
     * as the meeting name.
     */
    public ReviewMeetingDetailsParameters(MeetingEvent meetingEvent){
        calendarEventId = meetingEvent.getCalendarEvent().getId();
        meetingName = meetingEvent.getAlias();
        avatar = meetingEvent.getAvatar();
        backgroundColor = meetingEvent.getBackgroundColor();
        meetingType = meetingEvent.getMeetingType();
        selectedAttendees = getSelectedAttendeeIds(meetingEvent.getSelectedAttendees());
    }

    /**
     * Copies each attendee's id into a new list in iteration order; for example, attendees with
     * ids "a" and "b" give ["a", "b"]. An empty input gives an empty list, and a null input throws
     * NullPointerException in the loop.
     */
    private ArrayList<String> getSelectedAttendeeIds(List<AttendeeRealm> selectedAttendees) {
        ArrayList<String> selectedAttendeeIds = new ArrayList<>();
        for(AttendeeRealm attendee: selectedAttendees){
            selectedAttendeeIds.add(attendee.getId());
        }
        return selectedAttendeeIds;
    }

    public ReviewMeetingDetailsParameters(ActivityParameters activityParameters){
        this.calendarEventId = activityParameters.getString(CALENDAR_EVENT_ID);
        this.meetingName = activityParameters.getString(MEETING_NAME);
        // Avatar and background colour use the keys CHANNEL_AVATAR and CHANNEL_COLOR, so
        // createBundle must keep the same pairing for values to round-trip.
        this.avatar = activityParameters.getString(CHANNEL_AVATAR);
        this.backgroundColor = activityParameters.getString(CHANNEL_COLOR);
        this.meetingType = activityParameters.getString(MEETING_TYPE);
        this.selectedAttendees = activityParameters.getStringArrayList(SELECTED_ATTENDEES, null);
    }

    @Override
    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(CALENDAR_EVENT_ID, calendarEventId);
        bundle.putString(MEETING_NAME, meetingName);
        bundle.putString(CHANNEL_AVATAR, avatar);
        bundle.putString(CHANNEL_COLOR, backgroundColor);
        bundle.putString(MEETING_TYPE, meetingType);
        bundle.putStringArrayList(SELECTED_ATTENDEES, selectedAttendees);
        return bundle;
    }

    public String getCalendarEventId() {
        return calendarEventId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public ArrayList<String> getSelectedAttendees() {
        return selectedAttendees;
    }

    /**
     * The list is kept by reference, so later edits by the caller appear in the next createBundle.
     */
    public void setSelectedAttendees(ArrayList<String> selectedAttendees) {
        this.selectedAttendees = selectedAttendees;
    }

    public String getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }
}
