/*
 * Fills the six header fields of a BulkCalendarEventsHeaderViewHolder from its row view and clears
 * them all on unbind(), which may run only once.
 */
package com.calriro.goodtalk_android.ui.channels.welcome;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class BulkCalendarEventsHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a repeated unbind() is detected.
   */
  private BulkCalendarEventsHeaderViewHolder target;

  @UiThread
  public BulkCalendarEventsHeaderViewHolder_ViewBinding(BulkCalendarEventsHeaderViewHolder target,
      View source) {
    // Stored before the lookups so unbind() later clears the fields set below.
    this.target = target;

    // Each lookup here is required: a missing id or a view of another class throws and names the
    // field in its message.
    target.viewAllContainer = Utils.findRequiredViewAsType(source, R.id.bulk_calendar_event_list_header_container, "field 'viewAllContainer'", RelativeLayout.class);
    target.viewAllButton = Utils.findRequiredViewAsType(source, R.id.bulk_calendar_event_list_header_view_all_button, "field 'viewAllButton'", SoapBoxTextView.class);
    target.importCalendarButton = Utils.findRequiredViewAsType(source, R.id.bulk_calendar_event_list_header_import_calendar_button, "field 'importCalendarButton'", AppCompatButton.class);
    target.oneOnOneMeetingButton = Utils.findRequiredViewAsType(source, R.id.bulk_calendar_event_list_header_create_one_on_one_button, "field 'oneOnOneMeetingButton'", AppCompatButton.class);
    target.teamMeetingButton = Utils.findRequiredViewAsType(source, R.id.bulk_calendar_event_list_header_create_team_button, "field 'teamMeetingButton'", AppCompatButton.class);
    // The icon is bound even though bind() only sets its image when the view-all row is shown.
    target.calendarIcon = Utils.findRequiredViewAsType(source, R.id.bulk_calendar_event_list_header_calendar_icon, "field 'calendarIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BulkCalendarEventsHeaderViewHolder target = this.target;
    // The spent check comes before any field is cleared, so a second unbind() changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all six fields leaves the holder with no reference to the views of this row.
    target.viewAllContainer = null;
    target.viewAllButton = null;
    target.importCalendarButton = null;
    target.oneOnOneMeetingButton = null;
    target.teamMeetingButton = null;
    target.calendarIcon = null;
  }
}
