/*
 * Binds the activity's four annotated view fields by id from a root view, which defaults to the
 * window's decor view, and clears them again on unbind. Every lookup is required, so a layout
 * missing one of these ids fails at bind time with the field's name in the message.
 */
package com.calriro.goodtalk_android.ui.channels.pastMeetings.listView;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.EmptyStateRecyclerView;

public class PastMeetingsListActivity_ViewBinding implements Unbinder {
  private PastMeetingsListActivity target;

  @UiThread
  public PastMeetingsListActivity_ViewBinding(PastMeetingsListActivity target) {
    // Uses the decor view, so the activity's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PastMeetingsListActivity_ViewBinding(PastMeetingsListActivity target, View source) {
    this.target = target;

    target.pastMeetingsListView = Utils.findRequiredViewAsType(source, R.id.past_meetings_list_view_list, "field 'pastMeetingsListView'", EmptyStateRecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.past_meetings_list_view_toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyView = Utils.findRequiredView(source, R.id.past_meetings_list_view_empty_view, "field 'emptyView'");
    target.refreshMeetingsLayout = Utils.findRequiredViewAsType(source, R.id.past_meetings_list_view_swipe_to_refresh, "field 'refreshMeetingsLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PastMeetingsListActivity target = this.target;
    // A second unbind throws instead of passing silently, and the target reference is cleared
    // before the fields so that check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pastMeetingsListView = null;
    target.toolbar = null;
    target.emptyView = null;
    target.refreshMeetingsLayout = null;
  }
}
