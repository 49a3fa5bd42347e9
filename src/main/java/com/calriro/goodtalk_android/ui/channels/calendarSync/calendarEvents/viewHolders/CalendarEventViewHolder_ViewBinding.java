/*
 * Looks up the view holder's title and subtitle text views in the item view and assigns them to
 * its fields; unbind nulls both fields and drops its own target reference.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.viewHolders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class CalendarEventViewHolder_ViewBinding implements Unbinder {
  private CalendarEventViewHolder target;

  @UiThread
  public CalendarEventViewHolder_ViewBinding(CalendarEventViewHolder target, View source) {
    this.target = target;

    target.subTitle = Utils.findRequiredViewAsType(source, R.id.calendar_event_sub_title, "field 'subTitle'", SoapBoxTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.calendar_event_title, "field 'title'", SoapBoxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarEventViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws, so each binding can be unbound
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subTitle = null;
    target.title = null;
  }
}
