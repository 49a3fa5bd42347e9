/*
 * Wraps one calendar event as a meeting the user can review before it is created. It holds a
 * display alias, an avatar, a background color, a meeting type string and a mutable list of chosen
 * attendees. Identity comes only from the wrapped event's id, so an edited copy equals the
 * original and can replace it in a list.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetings;

import com.calriro.goodtalk_android.TrackingManager;
import com.calriro.goodtalk_android.data.local.realm.AttendeeRealm;
import com.calriro.goodtalk_android.data.local.realm.CalendarEventRealm;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;

import java.util.List;
import java.util.Objects;

public class MeetingEvent {

    /**
     * Longest description that getMeetingDescription returns; longer text is cut off, with no
     * ellipsis added.
     */
    public static final int MEETING_DESCRIPTION_MAX_LENGTH = 350;

    private String alias;
    private String avatar;
    private String backgroundColor;
    private String meetingType;
    private CalendarEventRealm calendarEvent;
    private List<AttendeeRealm> selectedAttendees;

    /**
     * Defaults the alias to the event name and the look to the first avatar and first gradient
     * color. The list from getAttendees is stored as is, so attendee toggles act on that same list
     * object.
     */
    public MeetingEvent(CalendarEventRealm event, String meetingType) {
        this(event.getName(), ChannelSettingsHelper.avatars[0], ChannelSettingsHelper.backgroundGradientColorCodes[0], meetingType, event, event.getAttendees());
    }

    public MeetingEvent(String alias, String avatar, String backgroundColor, String meetingType, CalendarEventRealm calendarEvent, List<AttendeeRealm> selectedAttendees) {
        this.alias = alias;
        this.avatar = avatar;
        this.backgroundColor = backgroundColor;
        this.meetingType = meetingType;
        this.calendarEvent = calendarEvent;
        this.selectedAttendees = selectedAttendees;
    }

    public List<AttendeeRealm> getSelectedAttendees() {
        return selectedAttendees;
    }

    /**
     * Toggles rather than only adds. An attendee already in the list is removed and a not-invited
     * tracking call is made; otherwise it is appended. Membership is decided by the list's
     * contains.
     */
    public void onAddSelectedAttendee(AttendeeRealm attendee) {
        // remove attendee from selected attendees
        if (selectedAttendees.contains(attendee)) {
            selectedAttendees.remove(attendee);
            TrackingManager.getInstance().trackCalendarMobileUserNotInvited();
        } else {
            // add attendee to selected attendees
            selectedAttendees.add(attendee);
        }
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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

    public CalendarEventRealm getCalendarEvent() {
        return calendarEvent;
    }

    public void setCalendarEvent(CalendarEventRealm calendarEvent) {
        this.calendarEvent = calendarEvent;
    }

    public String getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
    }

    /**
     * Keeps only the first 350 characters: a 500-character description returns indices 0 to 349,
     * while one of exactly 350 comes back unchanged.
     */
    public String getMeetingDescription() {
        String description = calendarEvent.getDescription();
        if (description.length() > MEETING_DESCRIPTION_MAX_LENGTH) {
            description = description.substring(0, MEETING_DESCRIPTION_MAX_LENGTH);
        }

        return description;
    }

    /**
     * Compares only calendar event ids, so changes to alias, avatar or attendees do not affect
     * equality; null or any other type gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MeetingEvent)) {
            return false;
        }

        MeetingEvent meetingEvent = (MeetingEvent) o;
        return calendarEvent.getId().equals(meetingEvent.getCalendarEvent().getId());
    }

    /**
     * Hashes the same id that equals compares, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(calendarEvent.getId());
    }
}
