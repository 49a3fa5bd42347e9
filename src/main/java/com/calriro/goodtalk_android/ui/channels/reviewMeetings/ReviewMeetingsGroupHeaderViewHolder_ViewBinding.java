/*
 * Looks up the heading text view in a group header row by id, failing at once if it is absent or
 * of another type, and clears the field again on unbind.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class ReviewMeetingsGroupHeaderViewHolder_ViewBinding implements Unbinder {
  private ReviewMeetingsGroupHeaderViewHolder target;

  @UiThread
  public ReviewMeetingsGroupHeaderViewHolder_ViewBinding(ReviewMeetingsGroupHeaderViewHolder target,
      View source) {
    this.target = target;

    target.heading = Utils.findRequiredViewAsType(source, R.id.review_meetings_group_header_heading, "field 'heading'", SoapBoxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewMeetingsGroupHeaderViewHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heading = null;
  }
}
