/*
 * Binds the header row of the short calendar event list. From the event count and the sign-in
 * provider it decides whether to offer the calendar import button or a view-all row with a
 * provider calendar icon, and it forwards each button's clicks to the bulk adapter listener. The
 * listener given must be a BulkCalendarEventsAdapterListener, since it is cast at the start of
 * bind().
 */
package com.calriro.goodtalk_android.ui.channels.welcome;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.entity.authentication.SignInOption;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.CalendarEventsAdapter;

public class BulkCalendarEventsHeaderViewHolder extends RecyclerView.ViewHolder {
    /**
     * These fields are filled by ButterKnife.bind in the constructor and read in bind().
     */
    @BindView(R.id.bulk_calendar_event_list_header_import_calendar_button)
    AppCompatButton importCalendarButton;
    @BindView(R.id.bulk_calendar_event_list_header_create_one_on_one_button)
    AppCompatButton oneOnOneMeetingButton;
    @BindView(R.id.bulk_calendar_event_list_header_create_team_button)
    AppCompatButton teamMeetingButton;
    @BindView(R.id.bulk_calendar_event_list_header_container)
    RelativeLayout viewAllContainer;
    @BindView(R.id.bulk_calendar_event_list_header_view_all_button)
    SoapBoxTextView viewAllButton;
    @BindView(R.id.bulk_calendar_event_list_header_calendar_icon)
    ImageView calendarIcon;

    public BulkCalendarEventsHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(int calendarEventsListSize, String provider, CalendarEventsAdapter.CalendarEventsAdapterListener listener) {
        // Cast once here, so a listener of the wrong type fails when the row is bound rather than
        // at click time.
        final BulkCalendarEventsAdapter.BulkCalendarEventsAdapterListener bulkCalendarEventsAdapterListener = (BulkCalendarEventsAdapter.BulkCalendarEventsAdapterListener) listener;
        // The provider string is mapped to a SignInOption, and only the SLACK value counts as a
        // Slack user below.
        final SignInOption signInOption = SignInOption.fromString(provider);
        final boolean isSlackUser = signInOption == SignInOption.SLACK;
        final boolean hasCalendarEvents = calendarEventsListSize > 0;
        // Events can be shown for syncing only when the user is not a Slack user and there is at
        // least one event.
        final boolean canSyncCalendarEvents = !isSlackUser && hasCalendarEvents;
        // The import button and the view-all row are never both shown: Google with 3 events hides
        // import and shows view-all; Slack with 4 events, or any provider with 0 events, shows
        // import and hides view-all.
        final int importButtonVisibility = canSyncCalendarEvents ? View.GONE : View.VISIBLE;
        final int viewAllVisibility = canSyncCalendarEvents ? View.VISIBLE : View.GONE;

        importCalendarButton.setVisibility(importButtonVisibility);
        viewAllContainer.setVisibility(viewAllVisibility);

        // The icon is set only when the view-all row is shown; GOOGLE gets the Google icon and any
        // other non-Slack provider gets the Microsoft one.
        if (canSyncCalendarEvents) {
            calendarIcon.setImageResource(signInOption == SignInOption.GOOGLE ? R.drawable.ic_google_cal : R.drawable.ic_microsoft_cal);
        }

        // Click listeners are set on each bind, including on the import button while it is hidden,
        // so a reused holder always calls the current listener.
        oneOnOneMeetingButton.setOnClickListener( (View v) -> bulkCalendarEventsAdapterListener.onClickCreateOneOnOneMeeting());
        teamMeetingButton.setOnClickListener( (View v) -> bulkCalendarEventsAdapterListener.onClickCreateTeamMeeting());
        importCalendarButton.setOnClickListener( (View v) -> bulkCalendarEventsAdapterListener.onImportCalendarEventsButtonClicked());
        viewAllButton.setOnClickListener( (View v) -> bulkCalendarEventsAdapterListener.onViewAllButtonClicked());
    }
}
