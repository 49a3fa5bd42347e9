/*
 * Connects each view field of CalendarEventsActivity to its view in the layout and later
 * disconnects them. The constructor looks up fourteen views by resource id under a root view, by
 * default the window's decor view, checks each one's type, and writes it into the matching
 * package-visible field of the activity. unbind sets those same fields back to null and forgets
 * the activity, so it may run only once per binding.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class CalendarEventsActivity_ViewBinding implements Unbinder {
  private CalendarEventsActivity target;

  @UiThread
  public CalendarEventsActivity_ViewBinding(CalendarEventsActivity target) {
    // With no root given, views are searched for from the activity window's decor view, so the
    // content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarEventsActivity_ViewBinding(CalendarEventsActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field when the id is missing or the view
    // has a different type, so a layout change that drops one of these ids breaks the screen as
    // soon as it opens.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_events_app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.appBarContent = Utils.findRequiredViewAsType(source, R.id.calendar_events_app_bar_contents, "field 'appBarContent'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.calendar_events_toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.calendar_events_collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.calendar_events_search_view, "field 'searchView'", SearchView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.calendar_events_title, "field 'title'", SoapBoxTextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.calendar_events_sub_title, "field 'subtitle'", SoapBoxTextView.class);
    target.selectedCalendar = Utils.findRequiredViewAsType(source, R.id.calendar_events_selected_calendar, "field 'selectedCalendar'", SoapBoxTextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.calendar_events_toolbar_title, "field 'toolbarTitle'", SoapBoxTextView.class);
    target.calendarEventsRecyclerView = Utils.findRequiredViewAsType(source, R.id.calendar_events_recycler_view, "field 'calendarEventsRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.calendar_events_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.horizontalProgressBar = Utils.findRequiredViewAsType(source, R.id.calendar_events_horizontal_progress, "field 'horizontalProgressBar'", ProgressBar.class);
    target.syncEventButton = Utils.findRequiredViewAsType(source, R.id.calendar_events_sync_button, "field 'syncEventButton'", AppCompatButton.class);
    target.importMeetingsButton = Utils.findRequiredViewAsType(source, R.id.calendar_events_import_button, "field 'importMeetingsButton'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarEventsActivity target = this.target;
    // A second call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding holds no reference to the activity afterward.
    this.target = null;

    // After this the activity's view fields are null, so no code should touch them once the
    // binding is released.
    target.appBarLayout = null;
    target.appBarContent = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.searchView = null;
    target.title = null;
    target.subtitle = null;
    target.selectedCalendar = null;
    target.toolbarTitle = null;
    target.calendarEventsRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.horizontalProgressBar = null;
    target.syncEventButton = null;
    target.importMeetingsButton = null;
  }
}
