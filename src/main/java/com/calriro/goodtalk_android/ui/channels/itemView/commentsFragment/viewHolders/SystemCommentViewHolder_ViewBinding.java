/*
 * Connects a SystemCommentViewHolder's commentBody field to the comments_system_body view, and
 * sets it back to null on unbind.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment.viewHolders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class SystemCommentViewHolder_ViewBinding implements Unbinder {
  private SystemCommentViewHolder target;

  @UiThread
  public SystemCommentViewHolder_ViewBinding(SystemCommentViewHolder target, View source) {
    this.target = target;

    // Fails when the view is missing or is not a SoapBoxTextView.
    target.commentBody = Utils.findRequiredViewAsType(source, R.id.comments_system_body, "field 'commentBody'", SoapBoxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemCommentViewHolder target = this.target;
    // A second unbind on the same object throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentBody = null;
  }
}
