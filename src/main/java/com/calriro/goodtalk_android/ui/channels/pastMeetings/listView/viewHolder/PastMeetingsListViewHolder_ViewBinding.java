/*
 * Backs ButterKnife.bind for the past-meeting row: the constructor looks up the title view by id
 * and stores it on the holder, and unbind clears that reference again.
 */
package com.calriro.goodtalk_android.ui.channels.pastMeetings.listView.viewHolder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class PastMeetingsListViewHolder_ViewBinding implements Unbinder {
  private PastMeetingsListViewHolder target;

  @UiThread
  public PastMeetingsListViewHolder_ViewBinding(PastMeetingsListViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or the view is not a
    // SoapBoxTextView, so a layout mismatch fails when the row is bound, not later.
    target.title = Utils.findRequiredViewAsType(source, R.id.past_meetings_list_view_title, "field 'title'", SoapBoxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PastMeetingsListViewHolder target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
