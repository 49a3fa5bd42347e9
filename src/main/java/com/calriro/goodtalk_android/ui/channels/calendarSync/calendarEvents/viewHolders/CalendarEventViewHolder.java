/*
 * Binds one calendar event row in a RecyclerView: it fills title and subtitle, shows whether the
 * event is among the selected items, and routes clicks to an adapter listener. Two display modes
 * share the private bind step: a checkbox mode with attendee count, date and time in the subtitle,
 * and a bulk mode with date and time plus a separate guest count, where selection is shown through
 * the selected state. Selection is tested by wrapping the event afresh and calling contains on the
 * selected list, which matches by event id.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.viewHolders;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.CalendarEventRealm;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.CalendarEventsAdapter;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.listObjects.BaseCalendarEventsListObject;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.listObjects.CalendarEventsListObject;
import com.calriro.goodtalk_android.ui.channels.reviewMeetings.MeetingEvent;
import com.calriro.goodtalk_android.ui.channels.reviewMeetings.ReviewMeetingsAdapter;
import com.calriro.goodtalk_android.utilities.DateFormatHelper;

import java.util.List;

public class CalendarEventViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "CalendarEventViewHolder";

    @BindView(R.id.calendar_event_title) SoapBoxTextView title;
    @BindView(R.id.calendar_event_sub_title) SoapBoxTextView subTitle;

    public CalendarEventViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Checkbox mode: the subtitle string resource is formatted with the attendee count, then the
     * date, then the time, in that order.
     */
    public void bindCalendarEvent(CalendarEventRealm calendarEventRealm, List<BaseCalendarEventsListObject> selectedCalendarEvents, CalendarEventsAdapter.CalendarEventsAdapterListener adapterListener, boolean showCheckBbox, boolean isClickable) {
        String date = getFormattedDate(calendarEventRealm.getStart(), "MMM d");
        String time = getFormattedDate(calendarEventRealm.getStart(), "h:mm a");
        String subTitle = String.format(itemView.getContext().getString(R.string.calendar_events_list_item_sub_title), calendarEventRealm.getAttendees().size(), date, time);
        CalendarEventsListObject listObject = bind(calendarEventRealm, calendarEventRealm.getName(), subTitle, adapterListener, isClickable);
        CheckBox checkBox = itemView.findViewById(R.id.calendar_event_check_box);
        // The fresh wrapper equals a selected one when the event ids match, so rebinding a
        // recycled row restores its checked state.
        checkBox.setChecked(selectedCalendarEvents.contains(listObject));
        // A selected event keeps its checkbox visible even when showCheckBbox is false, so a
        // ticked box is never hidden.
        checkBox.setVisibility(showCheckBbox || selectedCalendarEvents.contains(listObject) ? View.VISIBLE : View.GONE);
    }

    /**
     * Meeting variant: delegates to the event-based bulk bind with the meeting's alias as title,
     * then overwrites the guest count with the number of selected attendees instead of all
     * attendees.
     */
    public void bindBulkCalendarEvent(MeetingEvent meetingEvent, List<BaseCalendarEventsListObject> selectedCalendarEvents, ReviewMeetingsAdapter.ReviewMeetingsAdapterListener adapterListener, boolean isClickable) {
        bindBulkCalendarEvent(meetingEvent.getCalendarEvent(), meetingEvent.getAlias(), selectedCalendarEvents, adapterListener, isClickable);
        SoapBoxTextView guestsCount = itemView.findViewById(R.id.calendar_event_guests_count);
        guestsCount.setText(String.valueOf(meetingEvent.getSelectedAttendees().size()));
        // Set here because bind skips its own click listener for ReviewMeetingsAdapterListener, so
        // clicks report the whole meeting event rather than the bare calendar event.
        itemView.setOnClickListener(v -> {
            if (isClickable) {
                adapterListener.onMeetingEventClicked(meetingEvent);
            }
        });
    }

    /**
     * Bulk mode joins date and time with the hyphen-separated string resource; selection shows as
     * the selected state of the row and the guest count instead of a checkbox.
     */
    public void bindBulkCalendarEvent(CalendarEventRealm calendarEventRealm, String alias, List<BaseCalendarEventsListObject> selectedCalendarEvents, CalendarEventsAdapter.CalendarEventsAdapterListener adapterListener, boolean isClickable) {
        String date = getFormattedDate(calendarEventRealm.getStart(), "MMM d");
        String time = getFormattedDate(calendarEventRealm.getStart(), "h:mm a");
        String subTitle = String.format(itemView.getContext().getString(R.string.hyphen_separated_strings), date, time);
        CalendarEventsListObject listObject = bind(calendarEventRealm, alias, subTitle, adapterListener, isClickable);
        SoapBoxTextView guestsCount = itemView.findViewById(R.id.calendar_event_guests_count);
        guestsCount.setText(String.valueOf(calendarEventRealm.getAttendees().size()));
        guestsCount.setSelected(selectedCalendarEvents.contains(listObject));
        itemView.setSelected(selectedCalendarEvents.contains(listObject));
    }

    /**
     * Shared step that wraps the event, sets both texts and attaches a click listener; the
     * returned wrapper lets callers test membership in the selected list.
     */
    private CalendarEventsListObject bind(CalendarEventRealm calendarEventRealm, String alias, String subTitle, CalendarEventsAdapter.CalendarEventsAdapterListener adapterListener, boolean isClickable) {
        CalendarEventsListObject listObject = new CalendarEventsListObject();
        listObject.setCalendarEventRealm(calendarEventRealm);
        title.setText(alias);
        this.subTitle.setText(subTitle);
        // Review-meetings listeners get their handler from the MeetingEvent overload instead,
        // which replaces whatever listener a recycled view still carries.
        if (!(adapterListener instanceof ReviewMeetingsAdapter.ReviewMeetingsAdapterListener)) {
            itemView.setOnClickListener(v -> {
                if (isClickable) {
                    adapterListener.onCalendarEventClicked(calendarEventRealm);
                }
            });
        }
        return listObject;
    }

    /**
     * Parses the stored start string with the yyyy-MM-dd HH:mm:ss pattern and reformats it through
     * DateFormatHelper; a time part of 14:05:00 comes out as 2:05 PM under h:mm a.
     */
    private String getFormattedDate(String date, String format) {
        String UTC_SOAPBOX_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        return DateFormatHelper.getString(format, DateFormatHelper.getDate(UTC_SOAPBOX_DATE_FORMAT, date));
    }

}
