/*
 * Shows one row of a calendar picker list: ButterKnife fills the name label and icon once at
 * construction, and bind() refills them from a CalendarRealm each time the row is reused.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarSelection.viewHolder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.CalendarRealm;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarSelection.CalendarListAdapter;

public class CalendarViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.calendar_list_item_name) SoapBoxTextView name;
    @BindView(R.id.calendar_list_item_selected_icon) ImageView selectedIcon;

    public CalendarViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final CalendarRealm calendar, String selectedId, final CalendarListAdapter.CalendarListAdapterListener listener) {
        name.setText(calendar.isPrimary() ?
                itemView.getContext().getString(R.string.calendar_events_primary_calendar) : calendar.getName());
        // Only the row whose id equals selectedId shows the icon; a null selectedId matches no
        // row.
        selectedIcon.setVisibility(calendar.getId().equals(selectedId) ? View.VISIBLE : View.GONE);
        // Replacing the listener on every bind keeps a recycled row from reporting the calendar it
        // showed before.
        itemView.setOnClickListener(v -> listener.onCalendarClicked(calendar));
    }
}
