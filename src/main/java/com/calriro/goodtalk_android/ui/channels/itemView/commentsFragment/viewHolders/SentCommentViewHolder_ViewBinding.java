/*
 * Connects the body, time stamp and edited label fields of a SentCommentViewHolder to the views of
 * its row, and clears them on unbind so the holder no longer refers to its views.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment.viewHolders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class SentCommentViewHolder_ViewBinding implements Unbinder {
  private SentCommentViewHolder target;

  @UiThread
  public SentCommentViewHolder_ViewBinding(SentCommentViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row has no view with that id or the view is of another type; the
    // quoted field name appears in the message.
    target.commentBody = Utils.findRequiredViewAsType(source, R.id.comments_sent_body, "field 'commentBody'", SoapBoxTextView.class);
    target.timeStamp = Utils.findRequiredViewAsType(source, R.id.comments_sent_time_stamp, "field 'timeStamp'", SoapBoxTextView.class);
    target.commentEditedLabel = Utils.findRequiredViewAsType(source, R.id.comments_sent_edited, "field 'commentEditedLabel'", SoapBoxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SentCommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentBody = null;
    target.timeStamp = null;
    target.commentEditedLabel = null;
  }
}
