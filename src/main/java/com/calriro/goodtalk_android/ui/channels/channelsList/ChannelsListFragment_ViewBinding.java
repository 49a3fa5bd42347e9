/*
 * Connects ChannelsListFragment's three view fields to views found by id in the inflated layout,
 * and clears them again on unbind. The required-view lookups throw if an id is missing from the
 * layout or the found view has the wrong type, so a layout mismatch fails at bind time. The
 * fragment keeps the returned Unbinder and calls unbind in onDestroyView.
 */
package com.calriro.goodtalk_android.ui.channels.channelsList;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.EmptyStateRecyclerView;

public class ChannelsListFragment_ViewBinding implements Unbinder {
  private ChannelsListFragment target;

  @UiThread
  public ChannelsListFragment_ViewBinding(ChannelsListFragment target, View source) {
    // The target is kept only so unbind can null its fields later.
    this.target = target;

    target.channelsListRecyclerView = Utils.findRequiredViewAsType(source, R.id.channels_list_fragment_recycler_view, "field 'channelsListRecyclerView'", EmptyStateRecyclerView.class);
    target.channelsListSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.channels_list_fragment_swipe_refresh_layout, "field 'channelsListSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.archivedEmptyState = Utils.findRequiredView(source, R.id.channel_list_archived_agendas_empty_state, "field 'archivedEmptyState'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelsListFragment target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelsListRecyclerView = null;
    target.channelsListSwipeRefreshLayout = null;
    target.archivedEmptyState = null;
  }
}
