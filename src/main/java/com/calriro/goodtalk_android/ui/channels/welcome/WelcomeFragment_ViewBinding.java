/*
 * Connects WelcomeFragment's annotated fields and click handler to views in an inflated layout,
 * and undoes this on unbind. The constructor looks up each required view by id, failing with the
 * quoted field name if it is missing or of the wrong type. It also wires the import button to a
 * debounced listener. unbind sets the fields to null and detaches that listener.
 */
package com.calriro.goodtalk_android.ui.channels.welcome;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;

public class WelcomeFragment_ViewBinding implements Unbinder {
  private WelcomeFragment target;

  /**
   * Keeps the import button so unbind can remove its click listener.
   */
  private View view7f0a044b;

  @UiThread
  public WelcomeFragment_ViewBinding(final WelcomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.welcome_fragment_import_meetings_button, "field 'importMeetingsButton' and method 'onImportMeetingsButtonClicked'");
    target.importMeetingsButton = Utils.castView(view, R.id.welcome_fragment_import_meetings_button, "field 'importMeetingsButton'", Button.class);
    view7f0a044b = view;
    // The debouncing listener drops rapid repeat taps, so a burst of taps triggers the import
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onImportMeetingsButtonClicked();
      }
    });
    target.calendarEventsRecyclerView = Utils.findRequiredViewAsType(source, R.id.welcome_fragment_calendar_events_recycler_view, "field 'calendarEventsRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.welcome_fragment_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeFragment target = this.target;
    // A second unbind call fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.importMeetingsButton = null;
    target.calendarEventsRecyclerView = null;
    target.swipeRefreshLayout = null;

    view7f0a044b.setOnClickListener(null);
    view7f0a044b = null;
  }
}
