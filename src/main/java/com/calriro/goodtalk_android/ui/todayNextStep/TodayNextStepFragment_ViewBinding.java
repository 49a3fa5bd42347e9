/*
 * Looks up the three views the fragment marks with BindView and assigns them to its
 * package-visible fields, then sets them back to null on unbind. The constructor fails if any of
 * the three ids is missing from the inflated layout.
 */
package com.calriro.goodtalk_android.ui.todayNextStep;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.EmptyStateRecyclerView;

public class TodayNextStepFragment_ViewBinding implements Unbinder {
  private TodayNextStepFragment target;

  @UiThread
  public TodayNextStepFragment_ViewBinding(TodayNextStepFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType checks that the view exists and casts it; the quoted field name goes
    // into the failure message.
    target.todayNextStepSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.today_next_step_fragment_swipe_refresh_layout, "field 'todayNextStepSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.todayNextStepRecyclerView = Utils.findRequiredViewAsType(source, R.id.today_next_step_fragment_recycler_view, "field 'todayNextStepRecyclerView'", EmptyStateRecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.today_next_step_fragment_empty_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayNextStepFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.todayNextStepSwipeRefreshLayout = null;
    target.todayNextStepRecyclerView = null;
    target.emptyView = null;
  }
}
