/*
 * Connects InboxFragment's four view fields to views found by id in the inflated layout, and later
 * clears them. The constructor fills each field and fails if a required view is missing or has the
 * wrong type. unbind nulls the fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.calriro.goodtalk_android.ui.channels.inbox.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.EmptyStateRecyclerView;

public class InboxFragment_ViewBinding implements Unbinder {
  private InboxFragment target;

  @UiThread
  public InboxFragment_ViewBinding(InboxFragment target, View source) {
    this.target = target;

    // The recycler and the swipe layout are checked against their classes; the two plain views
    // only need to exist.
    target.inboxRecyclerView = Utils.findRequiredViewAsType(source, R.id.inbox_fragment_recycler_view, "field 'inboxRecyclerView'", EmptyStateRecyclerView.class);
    target.inboxSwipeLayout = Utils.findRequiredViewAsType(source, R.id.inbox_fragment_swipe_refresh_layout, "field 'inboxSwipeLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.inbox_fragment_list_view_empty_view, "field 'emptyView'");
    target.skeletonView = Utils.findRequiredView(source, R.id.inbox_fragment_skeleton_view, "field 'skeletonView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InboxFragment target = this.target;
    // A null target marks bindings that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inboxRecyclerView = null;
    target.inboxSwipeLayout = null;
    target.emptyView = null;
    target.skeletonView = null;
  }
}
