/*
 * Shows at most six calendar events as a short list framed by a header row and a footer row.
 * setCalendarEventsList trims the incoming events before the parent stores them, and
 * generateBaseCalendarEventsListObjects turns them into list objects in the order header, events,
 * footer. onCreateViewHolder picks a layout and holder class from the view type of each list
 * object, and onBindViewHolder binds each holder by its class, giving the header and footer the
 * event count, the provider and the listener. The listener passed in is cast to
 * BulkCalendarEventsAdapterListener by the header and footer holders, so callers must pass one.
 */
package com.calriro.goodtalk_android.ui.channels.welcome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.CalendarEventRealm;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.CalendarEventsAdapter;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.listObjects.BaseCalendarEventsListObject;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.listObjects.CalendarEventsFooterListObject;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.listObjects.CalendarEventsHeaderListObject;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.listObjects.CalendarEventsListObject;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.viewHolders.CalendarEventViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BulkCalendarEventsAdapter extends CalendarEventsAdapter {
    private static final String TAG = "BulkCalendarEventsAdapt";
    /**
     * Upper bound on the event rows; with 10 events only the first 6 are kept.
     */
    private static final int MAX_CALENDAR_EVENTS_TO_SHOW = 6;

    /**
     * Sign-in provider name, passed to the header so it can pick the import button or the view-all
     * row and the calendar icon.
     */
    private String provider;

    public BulkCalendarEventsAdapter(CalendarEventsAdapterListener bulkCalendarEventsAdapterListener, String provider) {
        super(bulkCalendarEventsAdapterListener, true);
        this.provider = provider;
    }

    /**
     * Extra callbacks used by the header and footer rows; the constructor accepts the base
     * listener type, but those rows cast it to this one.
     */
    public interface BulkCalendarEventsAdapterListener extends CalendarEventsAdapterListener {
        void onImportCalendarEventsButtonClicked();
        void onClickCreateOneOnOneMeeting();
        void onClickCreateTeamMeeting();
        void onViewAllButtonClicked();
        void showArchivedChannels();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;

        switch (viewType) {
            case BaseCalendarEventsListObject.TYPE_CALENDAR_EVENT:
                view = LayoutInflater.from(context).inflate(R.layout.layout_bulk_calendar_event_list_item, parent, false);

                return new CalendarEventViewHolder(view);
            case BaseCalendarEventsListObject.TYPE_HEADER:
                view = LayoutInflater.from(context).inflate(R.layout.layout_bulk_calendar_event_header_list_item, parent, false);

                return new BulkCalendarEventsHeaderViewHolder(view);
            case BaseCalendarEventsListObject.TYPE_FOOTER:
                view = LayoutInflater.from(context).inflate(R.layout.layout_bulk_calendar_event_footer_list_item, parent, false);

                return new BulkCalendarEventsFooterViewHolder(view);
            default:
                // Only the three view types above are handled; any other value from the list
                // objects fails here at once.
                throw new RuntimeException("Unknown view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The list object at this position decides the row's content; its type matches the holder
        // because onCreateViewHolder chose the holder from the same view type.
        final BaseCalendarEventsListObject calendarEventsListObject = getListObject(position);

        // The header and footer both get the size of the parent's calendarEventsList field, which
        // they use to show or hide their view-all controls.
        if (viewHolder instanceof CalendarEventViewHolder) {
            // The cast relies on event holders being created only for TYPE_CALENDAR_EVENT objects,
            // which are always CalendarEventsListObject instances.
            CalendarEventRealm calendarEventRealm = ((CalendarEventsListObject) calendarEventsListObject).getCalendarEventRealm();
            ((CalendarEventViewHolder) viewHolder).bindBulkCalendarEvent(calendarEventRealm, calendarEventRealm.getName(), selectedCalendarEvents, listener, true);
        } else if (viewHolder instanceof BulkCalendarEventsHeaderViewHolder) {
            ((BulkCalendarEventsHeaderViewHolder) viewHolder).bind(calendarEventsList.size(), provider, listener);
        } else if (viewHolder instanceof BulkCalendarEventsFooterViewHolder) {
            ((BulkCalendarEventsFooterViewHolder) viewHolder).bind(calendarEventsList.size(), listener);
        }
    }

    @Override
    public void setCalendarEventsList(List<CalendarEventRealm> calendarEventsList) {
        // Lists of six or fewer pass through as they are; longer ones become a subList view of the
        // first six, which still reads through to the caller's list.
        if (calendarEventsList.size() > MAX_CALENDAR_EVENTS_TO_SHOW) {
            calendarEventsList = calendarEventsList.subList(0, MAX_CALENDAR_EVENTS_TO_SHOW);
        }

        super.setCalendarEventsList(calendarEventsList);
    }

    @Override
    protected void generateBaseCalendarEventsListObjects(List<CalendarEventRealm> realmCalendarEvents) {
        // The old list is emptied in place and then replaced by a new one built below.
        baseCalendarEventsListObjects.clear();
        List<BaseCalendarEventsListObject> returnBaseCalendarEventsListObjects = new ArrayList<>();

        // The header is always first, so with 3 events the list is header at 0, events at 1 to 3
        // and footer at 4; with no events it holds just header and footer.
        returnBaseCalendarEventsListObjects.add(new CalendarEventsHeaderListObject());

        for (CalendarEventRealm calendarEventRealm : realmCalendarEvents) {
            CalendarEventsListObject calendarEventsListObject = new CalendarEventsListObject();

            calendarEventsListObject.setCalendarEventRealm(calendarEventRealm);
            returnBaseCalendarEventsListObjects.add(calendarEventsListObject);
        }

        returnBaseCalendarEventsListObjects.add(new CalendarEventsFooterListObject());
        this.baseCalendarEventsListObjects = returnBaseCalendarEventsListObjects;
    }
}
