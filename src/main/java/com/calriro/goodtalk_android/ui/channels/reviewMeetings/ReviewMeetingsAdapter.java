/*
 * Shows review meetings in a RecyclerView as one top header, then a one-on-one group and a team
 * group, each with its own heading row. It reuses CalendarEventsAdapter's row list, selection set
 * and list objects, but builds the rows from a list of MeetingEvent. setMeetingEventsList stores
 * the events and onMeetingUpdated replaces one; after either, refreshData rebuilds every row and
 * redraws. Clicks go to the listener supplied by the activity.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.CalendarEventsAdapter;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.listObjects.BaseCalendarEventsListObject;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.viewHolders.CalendarEventViewHolder;
import com.calriro.goodtalk_android.ui.channels.viewholders.GenericViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReviewMeetingsAdapter extends CalendarEventsAdapter {

    /**
     * Kept as the review-specific subtype; the superclass receives the same object as its base
     * listener type.
     */
    private ReviewMeetingsAdapterListener listener;

    /**
     * Null until setMeetingEventsList; held by reference, not copied.
     */
    private List<MeetingEvent> meetingEvents;

    public ReviewMeetingsAdapter(ReviewMeetingsAdapterListener listener) {
        super(listener);
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // Each view type pairs with one list object class from
        // generateBaseMeetingEventsListObjects; any other type throws.
        switch (viewType) {
            case BaseCalendarEventsListObject.TYPE_CALENDAR_EVENT: {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_bulk_calendar_event_list_item, parent, false);
                return new CalendarEventViewHolder(view);
            }
            case BaseCalendarEventsListObject.TYPE_HEADER: {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_review_meetings_header_list_item, parent, false);
                // The top header needs no data, so onBindViewHolder binds nothing for it.
                return new GenericViewHolder(view);
            }
            case BaseCalendarEventsListObject.TYPE_GROUP_HEADER: {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_review_meetings_group_header_list_item, parent, false);
                return new ReviewMeetingsGroupHeaderViewHolder(view);
            }
            default:
                throw new RuntimeException("Unknown view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseCalendarEventsListObject listObject = getListObject(position);

        if (holder instanceof CalendarEventViewHolder) {
            // The casts rely on rows built by generateBaseMeetingEventsListObjects, where every
            // event row is a ReviewMeetingEventsListObject.
            ReviewMeetingEventsListObject reviewMeetingEventsListObject = (ReviewMeetingEventsListObject) listObject;
            ((CalendarEventViewHolder) holder).bindBulkCalendarEvent(reviewMeetingEventsListObject.getMeetingEvent(), selectedCalendarEvents, listener, true);
        } else if (holder instanceof ReviewMeetingsGroupHeaderViewHolder) {
            ReviewMeetingsGroupHeaderListObject reviewMeetingsGroupHeaderListObject = (ReviewMeetingsGroupHeaderListObject) listObject;
            ((ReviewMeetingsGroupHeaderViewHolder) holder).bind(reviewMeetingsGroupHeaderListObject.getHeading());
        }
    }

    public void setMeetingEventsList(List<MeetingEvent> meetingEventsList) {
        meetingEvents = meetingEventsList;
        refreshData();
    }

    public void onMeetingUpdated(MeetingEvent meetingEvent) {
        // update meeting event
        int index = meetingEvents.indexOf(meetingEvent);
        // indexOf matches by calendar event id, so an edited copy replaces the original at its
        // position; the event must already be present in the list.
        meetingEvents.set(index, meetingEvent);
        refreshData();
    }

    /**
     * Rebuilds all rows and redraws the whole list; no per-item change notifications are sent.
     */
    private void refreshData() {
        generateBaseMeetingEventsListObjects(meetingEvents);
        notifyDataSetChanged();
    }

    /**
     * Orders rows as header, then the one-on-one heading and its events, then the team heading and
     * its events, and skips a group that has no events. Types [group, one-on-one, group] give six
     * rows: header, one-on-one heading, second event, team heading, first event, third event. An
     * event of any other type gets no row. This method only replaces the row list, so callers must
     * still notify, as refreshData does.
     */
    public void generateBaseMeetingEventsListObjects(List<MeetingEvent> meetingEvents) {
        // add header
        List<BaseCalendarEventsListObject> baseListObjects = new ArrayList<>();
        ReviewMeetingsHeaderListObject headerListObject = new ReviewMeetingsHeaderListObject();
        baseListObjects.add(headerListObject);

        List<ReviewMeetingEventsListObject> oneOnOneMeetingEvents = getOneOnOneMeetingEventsListObjects(meetingEvents);
        List<ReviewMeetingEventsListObject> teamMeetingEvents = getTeamMeetingEventsListObjects(meetingEvents);

        // add one on one meetings
        if (!oneOnOneMeetingEvents.isEmpty()) {
            ReviewMeetingsGroupHeaderListObject oneOnOneHeaderListObject = new ReviewMeetingsGroupHeaderListObject();
            oneOnOneHeaderListObject.setHeading(R.string.one_on_one_meeting);
            baseListObjects.add(oneOnOneHeaderListObject);
            baseListObjects.addAll(oneOnOneMeetingEvents);
        }

        // add team meetings
        if (!teamMeetingEvents.isEmpty()) {
            ReviewMeetingsGroupHeaderListObject teamHeaderListObject = new ReviewMeetingsGroupHeaderListObject();
            teamHeaderListObject.setHeading(R.string.team_meetings);
            baseListObjects.add(teamHeaderListObject);
            baseListObjects.addAll(teamMeetingEvents);
        }

        this.baseCalendarEventsListObjects = baseListObjects;
    }

    /**
     * Keeps events whose type is exactly "one-on-one", in input order.
     */
    private List<ReviewMeetingEventsListObject> getOneOnOneMeetingEventsListObjects(List<MeetingEvent> meetingEvents) {
        List<ReviewMeetingEventsListObject> listObjects = new ArrayList<>();

        for (MeetingEvent meetingEvent : meetingEvents) {
            if (meetingEvent.getMeetingType().equals("one-on-one")) {
                ReviewMeetingEventsListObject listObject = new ReviewMeetingEventsListObject();
                listObject.setMeetingEvent(meetingEvent);
                listObjects.add(listObject);
            }
        }

        return listObjects;
    }

    /**
     * The same filter for type "group"; these rows appear under the team meetings heading.
     */
    private List<ReviewMeetingEventsListObject> getTeamMeetingEventsListObjects(List<MeetingEvent> meetingEvents) {
        List<ReviewMeetingEventsListObject> listObjects = new ArrayList<>();

        for (MeetingEvent meetingEvent : meetingEvents) {
            if (meetingEvent.getMeetingType().equals("group")) {
                ReviewMeetingEventsListObject listObject = new ReviewMeetingEventsListObject();
                listObject.setMeetingEvent(meetingEvent);
                listObjects.add(listObject);
            }
        }

        return listObjects;
    }

    /**
     * Returns the stored list itself, so it reflects replacements made by onMeetingUpdated; null
     * before any list is set.
     */
    public List<MeetingEvent> getMeetingEvents() {
        return meetingEvents;
    }

    /**
     * Adds a meeting-level click callback to the base calendar events listener; the activity
     * implements it and forwards clicks to its presenter.
     */
    public interface ReviewMeetingsAdapterListener extends CalendarEventsAdapter.CalendarEventsAdapterListener {
        void onMeetingEventClicked(MeetingEvent meetingEvent);
    }
}
