/*
 * Binds the footer row of the short calendar event list: the view-all link is shown only when
 * there are events, and both the link and the archived meetings label forward clicks to the bulk
 * adapter listener.
 */
package com.calriro.goodtalk_android.ui.channels.welcome;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.CalendarEventsAdapter;

public class BulkCalendarEventsFooterViewHolder extends RecyclerView.ViewHolder {
    /**
     * Filled by ButterKnife.bind in the constructor from the row's layout.
     */
    @BindView(R.id.bulk_calendar_event_list_footer_view_all_button)
    SoapBoxTextView viewAllButton;
    @BindView(R.id.bulk_calendar_event_list_footer_archived_meetings_label)
    View archivedMeetingView;

    public BulkCalendarEventsFooterViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(int calendarEventsListSize, CalendarEventsAdapter.CalendarEventsAdapterListener listener) {
        // With 0 events the link is removed from layout entirely; with 1 or more it is shown.
        viewAllButton.setVisibility(calendarEventsListSize > 0 ? View.VISIBLE : View.GONE);
        // The cast happens when the user clicks, so a listener that is not a
        // BulkCalendarEventsAdapterListener fails only then.
        viewAllButton.setOnClickListener( (View v) -> ((BulkCalendarEventsAdapter.BulkCalendarEventsAdapterListener) listener).onViewAllButtonClicked());
        archivedMeetingView.setOnClickListener( (View v) -> ((BulkCalendarEventsAdapter.BulkCalendarEventsAdapterListener) listener).showArchivedChannels());
    }
}
