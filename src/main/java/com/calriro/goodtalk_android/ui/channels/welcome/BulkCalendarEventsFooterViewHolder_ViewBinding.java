/*
 * Fills the two footer fields of a BulkCalendarEventsFooterViewHolder from its row view and clears
 * them on unbind(), which may run only once.
 */
package com.calriro.goodtalk_android.ui.channels.welcome;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class BulkCalendarEventsFooterViewHolder_ViewBinding implements Unbinder {
  private BulkCalendarEventsFooterViewHolder target;

  @UiThread
  public BulkCalendarEventsFooterViewHolder_ViewBinding(BulkCalendarEventsFooterViewHolder target,
      View source) {
    // Kept so unbind() can null the same fields; null afterwards marks the binding as cleared.
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, naming the field.
    target.viewAllButton = Utils.findRequiredViewAsType(source, R.id.bulk_calendar_event_list_footer_view_all_button, "field 'viewAllButton'", SoapBoxTextView.class);
    // The label is held as a plain View, so the untyped lookup is enough.
    target.archivedMeetingView = Utils.findRequiredView(source, R.id.bulk_calendar_event_list_footer_archived_meetings_label, "field 'archivedMeetingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BulkCalendarEventsFooterViewHolder target = this.target;
    // The first unbind() passes this check and clears the reference; any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAllButton = null;
    target.archivedMeetingView = null;
  }
}
