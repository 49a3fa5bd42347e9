/*
 * Connects ReviewMeetingDetailsActivity's toolbar, confirm button and list fields to their views,
 * and clears them on unbind. Each lookup is by id and casts to the field's type; a missing view
 * raises an error naming the field.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetingDetails;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.EmptyStateRecyclerView;

public class ReviewMeetingDetailsActivity_ViewBinding implements Unbinder {
  private ReviewMeetingDetailsActivity target;

  @UiThread
  public ReviewMeetingDetailsActivity_ViewBinding(ReviewMeetingDetailsActivity target) {
    // Uses the window's decor view as the root, so any view in the activity can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewMeetingDetailsActivity_ViewBinding(ReviewMeetingDetailsActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.review_meeting_details_activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.review_meeting_details_activity_confirm_button, "field 'confirmButton'", AppCompatButton.class);
    target.attendeesRecyclerView = Utils.findRequiredViewAsType(source, R.id.review_meeting_details_activity_attendees_recycler_view, "field 'attendeesRecyclerView'", EmptyStateRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewMeetingDetailsActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set.
    target.toolbar = null;
    target.confirmButton = null;
    target.attendeesRecyclerView = null;
  }
}
