/*
 * Links the fragment's recycler view and empty view to the inflated layout: the constructor looks
 * both up by id and stores them on the fragment, and unbind sets them back to null.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.EmptyStateRecyclerView;

public class ItemCommentsFragment_ViewBinding implements Unbinder {
  private ItemCommentsFragment target;

  @UiThread
  public ItemCommentsFragment_ViewBinding(ItemCommentsFragment target, View source) {
    this.target = target;

    target.commentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_comments_recycler_view, "field 'commentsRecyclerView'", EmptyStateRecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.item_comments_empty_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemCommentsFragment target = this.target;
    // A second unbind call fails, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentsRecyclerView = null;
    target.emptyView = null;
  }
}
