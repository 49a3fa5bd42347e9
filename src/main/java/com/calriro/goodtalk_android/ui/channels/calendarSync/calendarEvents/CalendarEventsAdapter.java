/*
 * Feeds the calendar event rows of a RecyclerView and keeps the list filter and the user's
 * selection. Three lists work together: the full event list, the display list built from it by
 * filter with a footer row always added last, and the selected entries. setCalendarEventsList and
 * filter both rebuild the display list, and the current query is kept so a new list stays
 * filtered. Selection is toggled through onAddSelectedEvent, which in single-select mode replaces
 * any earlier choice. Each event row gets the selection, the listener, the multi-select flag and
 * the clickable flag when it is bound.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.CalendarEventRealm;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.listObjects.BaseCalendarEventsListObject;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.listObjects.CalendarEventsFooterListObject;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.listObjects.CalendarEventsListObject;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.viewHolders.CalendarEventViewHolder;
import com.calriro.goodtalk_android.ui.channels.viewholders.GenericViewHolder;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class CalendarEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "CalendarEventsAdapter";

    /**
     * Rows report clicks through this; the default method throws, so a listener must override it
     * before any row can be clicked.
     */
    public interface CalendarEventsAdapterListener {
        default void onCalendarEventClicked(CalendarEventRealm calendarEventRealm) {
            throw new UnsupportedOperationException();
        };
    }

    /**
     * Full unfiltered events, rows shown on screen (events plus footer), and selected entries,
     * each selected entry being a CalendarEventsListObject that wraps one event.
     */
    protected List<CalendarEventRealm> calendarEventsList;
    protected List<BaseCalendarEventsListObject> baseCalendarEventsListObjects;
    protected List<BaseCalendarEventsListObject> selectedCalendarEvents;
    protected CalendarEventsAdapterListener listener;
    private boolean isClickable = true;
    private boolean isMultiSelectSupported;
    /**
     * Starts empty, so until filter is called every event is shown.
     */
    private String queryText = "";

    /**
     * This constructor leaves isMultiSelectSupported false, so only one event can be selected.
     */
    public CalendarEventsAdapter(CalendarEventsAdapterListener listener) {
        this.listener = listener;
        this.calendarEventsList = new RealmList<>();
        this.baseCalendarEventsListObjects = new ArrayList<>();
        this.selectedCalendarEvents = new ArrayList<>();
    }

    public CalendarEventsAdapter(CalendarEventsAdapterListener listener, boolean isMultiSelectSupported) {
        this(listener);
        this.isMultiSelectSupported = isMultiSelectSupported;
    }

    public void setCalendarEventsList(List<CalendarEventRealm> calendarEventsList) {
        this.calendarEventsList.clear();
        this.calendarEventsList.addAll(calendarEventsList);
        // The saved query is applied again, so a refreshed list keeps the user's search.
        this.filter(queryText);
        notifyDataSetChanged();
    }

    protected void generateBaseCalendarEventsListObjects(List<CalendarEventRealm> calendarEventsList) {
        // The old display list is emptied and then replaced by a new list, so any list taken
        // earlier from getListObjects is left empty.
        this.baseCalendarEventsListObjects.clear();
        List<BaseCalendarEventsListObject> baseCalendarEventsListObjects = new ArrayList<>();

        for (CalendarEventRealm calendarEventRealm : calendarEventsList) {
            CalendarEventsListObject calendarEventsListObject = new CalendarEventsListObject();
            calendarEventsListObject.setCalendarEventRealm(calendarEventRealm);
            baseCalendarEventsListObjects.add(calendarEventsListObject);
        }

        // The footer is added even when no events match, so for example 2 events give 3 rows and 0
        // events give 1 row.
        baseCalendarEventsListObjects.add(new CalendarEventsFooterListObject());
        this.baseCalendarEventsListObjects = baseCalendarEventsListObjects;
    }

    /**
     * Toggle: a new wrapper is made for the event and looked up with contains, which relies on the
     * wrapper's equals to match an entry already in the selection.
     */
    public void onAddSelectedEvent(CalendarEventRealm calendarEventRealm) {
        CalendarEventsListObject calendarEventsListObject = new CalendarEventsListObject();
        calendarEventsListObject.setCalendarEventRealm(calendarEventRealm);

        if (this.selectedCalendarEvents.contains(calendarEventsListObject)) {
            this.selectedCalendarEvents.remove(calendarEventsListObject);

        } else {
            // In single-select mode the earlier choice is dropped first, so the list never holds
            // more than one entry.
            if (!isMultiSelectSupported) {
                this.selectedCalendarEvents.clear();
            }

            this.selectedCalendarEvents.add(calendarEventsListObject);
        }
    }

    /**
     * Goes through the same toggle, so in single-select mode only the last event in the given list
     * stays selected.
     */
    public void setSelectedCalendarEvents(List<CalendarEventRealm> selectedCalendarEvents) {
        this.selectedCalendarEvents.clear();

        for (CalendarEventRealm calendarEventRealm : selectedCalendarEvents) {
            this.onAddSelectedEvent(calendarEventRealm);
        }
    }

    /**
     * Returns the live list, not a copy, so callers that change it change the adapter's selection.
     */
    public List<BaseCalendarEventsListObject> getSelectedCalendarEvents() {
        return selectedCalendarEvents;
    }

    public ArrayList<String> getSelectedCalendarEventIds() {
        ArrayList<String> calendarEventIds = new ArrayList<>();

        for (BaseCalendarEventsListObject listObject : this.selectedCalendarEvents) {
            // The cast holds because onAddSelectedEvent only ever adds CalendarEventsListObject
            // entries.
            calendarEventIds.add(((CalendarEventsListObject) listObject).getCalendarEventRealm().getId());
        }

        return calendarEventIds;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;

        // View types come from each row's getType, so any type other than these two ends in the
        // exception below.
        switch (viewType) {
            // calendar event item
            case BaseCalendarEventsListObject.TYPE_CALENDAR_EVENT:
                view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_event_list_item,
                        parent, false);
                return new CalendarEventViewHolder(view);

            // footer item
            case BaseCalendarEventsListObject.TYPE_FOOTER:
                view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_event_footer_list_item,
                        parent, false);
                return new GenericViewHolder(view);

            default:
                throw new RuntimeException("Unknown view type: " + viewType);
        }
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseCalendarEventsListObject listObject = getListObject(position);

        // Footer rows use GenericViewHolder and are left as inflated, with nothing bound.
        if (holder instanceof CalendarEventViewHolder) {
            ((CalendarEventViewHolder) holder).bindCalendarEvent(((CalendarEventsListObject) listObject).getCalendarEventRealm(),
                    selectedCalendarEvents, listener, isMultiSelectSupported, isClickable);
        }
    }

    @Override public int getItemViewType(int position) {
        return getListObject(position).getType();
    }

    protected BaseCalendarEventsListObject getListObject(int position) {
        return baseCalendarEventsListObjects.get(position);
    }

    @Override public int getItemCount() {
        return baseCalendarEventsListObjects.size();
    }

    public void filter(String query) {
        this.queryText = query;
        List<CalendarEventRealm> filteredCalendarEvents;

        // An empty query shows the full list without copying it.
        if (query.isEmpty()) {
            filteredCalendarEvents = calendarEventsList;

        } else {
            filteredCalendarEvents = new RealmList<>();

            for (CalendarEventRealm calendarEventRealm : calendarEventsList) {
                // Case-insensitive substring match on the event name; for example, the query
                // "Sync" matches an event named "weekly sync".
                if (calendarEventRealm.getName().toLowerCase().contains(query.toLowerCase())) {
                    filteredCalendarEvents.add(calendarEventRealm);
                }
            }
        }

        generateBaseCalendarEventsListObjects(filteredCalendarEvents);
        notifyDataSetChanged();
    }

    public List<BaseCalendarEventsListObject> getListObjects() {
        return baseCalendarEventsListObjects;
    }

}
