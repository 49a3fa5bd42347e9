/*
 * Binds FinishMeetingActivity's toolbar and root view group, failing if either view is missing or
 * has the wrong type. unbind nulls both references. It may run only once and throws on a second
 * call. The one-argument constructor binds straight from the activity's window.
 */
package com.calriro.goodtalk_android.ui.channels.finishMeeting.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;

public class FinishMeetingActivity_ViewBinding implements Unbinder {
  private FinishMeetingActivity target;

  @UiThread
  public FinishMeetingActivity_ViewBinding(FinishMeetingActivity target) {
    // The decor view holds the whole window, so both lookups search the activity's full content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinishMeetingActivity_ViewBinding(FinishMeetingActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.finish_meeting_activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.finishMeetingActivityView = Utils.findRequiredViewAsType(source, R.id.finish_meeting_activity_view, "field 'finishMeetingActivityView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishMeetingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.finishMeetingActivityView = null;
  }
}
