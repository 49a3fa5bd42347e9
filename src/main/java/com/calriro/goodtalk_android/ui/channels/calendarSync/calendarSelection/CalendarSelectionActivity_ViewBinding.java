/*
 * Assigns the activity's toolbar, calendar list and swipe-to-refresh layout fields by looking up
 * their view ids under a root view, and clears them again on unbind.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarSelection;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;

public class CalendarSelectionActivity_ViewBinding implements Unbinder {
  private CalendarSelectionActivity target;

  @UiThread
  public CalendarSelectionActivity_ViewBinding(CalendarSelectionActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarSelectionActivity_ViewBinding(CalendarSelectionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view is not of the given type;
    // the quoted field name goes into that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.calendar_selection_view_toolbar, "field 'toolbar'", Toolbar.class);
    target.calendarRecyclerView = Utils.findRequiredViewAsType(source, R.id.calendar_selection_view_list, "field 'calendarRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.calendar_selection_view_swipe_to_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarSelectionActivity target = this.target;
    // Calling unbind a second time throws here, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.calendarRecyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
