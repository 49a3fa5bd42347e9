/*
 * Shows a list of calendars in a RecyclerView, with a calendar flagged primary moved to the top,
 * and passes row clicks to a listener. setCalendarList replaces the rows and setSelectedCalendarId
 * records the id that rows are bound against; both refresh every row. Each row is bound by
 * CalendarViewHolder with its calendar, the selected id and the listener.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarSelection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.CalendarRealm;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarSelection.viewHolder.CalendarViewHolder;

import io.realm.RealmList;

import java.util.List;

public class CalendarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "CalendarListAdapter";

    private CalendarListAdapterListener listener;

    private static final int TYPE_CALENDAR = 0;

    /**
     * Starts as an empty RealmList and is only cleared and refilled in place, so getCalendarList
     * keeps returning the same list object.
     */
    private List<CalendarRealm> calendarList;

    /**
     * Null until set; passed to every row on bind.
     */
    private String selectedCalendarId;

    public CalendarListAdapter(CalendarListAdapterListener listener) {
        this.listener = listener;
        this.calendarList = new RealmList<>();
    }

    public void setCalendarList(List<CalendarRealm> calendarList) {
        this.calendarList.clear();
        generateCalendarList(calendarList);
        notifyDataSetChanged();
    }

    /**
     * Finds the last calendar whose isPrimary is true, moves it to index 0 of the given list
     * itself, then copies that list into the rows. For calendars A, B (primary), C the rows become
     * B, A, C; with no primary the order is kept. The caller's list ends up reordered too.
     */
    private void generateCalendarList(List<CalendarRealm> list) {
        CalendarRealm primaryCalendar = null;

        for (CalendarRealm calendar : list) {
            if (calendar.isPrimary()) {
                primaryCalendar = calendar;
            }
        }

        if (primaryCalendar != null) {
            list.remove(primaryCalendar);
            list.add(0, primaryCalendar);
        }

        calendarList.addAll(list);
    }

    public List<CalendarRealm> getCalendarList() {
        return calendarList;
    }

    public void setSelectedCalendarId(String selectedCalendarId) {
        this.selectedCalendarId = selectedCalendarId;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        View view;

        switch (viewType) {
            case TYPE_CALENDAR:
                view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_list_item, parent, false);
                return new CalendarViewHolder(view);
            default:
                // Reached only for a type other than TYPE_CALENDAR.
                throw new RuntimeException("Unknown view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CalendarViewHolder) {
            ((CalendarViewHolder) holder).bind(getCalendar(position), selectedCalendarId, listener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (getCalendar(position) != null) {
            return TYPE_CALENDAR;
        }

        // A null entry falls back to RecyclerView's default type, which is 0 like TYPE_CALENDAR,
        // so it still gets a calendar row.
        return super.getItemViewType(position);
    }

    private CalendarRealm getCalendar(int position) {
        return calendarList.get(position);
    }

    @Override
    public int getItemCount() {
        return calendarList.size();
    }

    public interface CalendarListAdapterListener {
        void onCalendarClicked(CalendarRealm calendar);
    }
}
