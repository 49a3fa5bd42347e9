/*
 * Connects the activity's four view fields to the views with matching ids and clears them again on
 * unbind. Each lookup goes through findRequiredViewAsType, which fails at bind time if the id is
 * absent or the view has another type. A layout change therefore shows up at once instead of as a
 * later null.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetings;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;

public class ReviewMeetingsActivity_ViewBinding implements Unbinder {
  private ReviewMeetingsActivity target;

  @UiThread
  public ReviewMeetingsActivity_ViewBinding(ReviewMeetingsActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewMeetingsActivity_ViewBinding(ReviewMeetingsActivity target, View source) {
    this.target = target;

    target.createMeetingsButton = Utils.findRequiredViewAsType(source, R.id.review_meetings_activity_create_meetings_button, "field 'createMeetingsButton'", Button.class);
    target.calendarEventsRecyclerView = Utils.findRequiredViewAsType(source, R.id.review_meetings_activity_calendar_events_recycler_view, "field 'calendarEventsRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.review_meetings_activity_progress, "field 'progressBar'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.review_meetings_activity_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewMeetingsActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createMeetingsButton = null;
    target.calendarEventsRecyclerView = null;
    target.progressBar = null;
    target.toolbar = null;
  }
}
