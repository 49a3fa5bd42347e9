/*
 * Connects a ReceivedCommentViewHolder's four public view fields, the avatar, body, name and time
 * stamp, to the matching views of its row when the holder is built, and sets them all back to null
 * on unbind so the holder stops referring to the row.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment.viewHolders;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class ReceivedCommentViewHolder_ViewBinding implements Unbinder {
  private ReceivedCommentViewHolder target;

  @UiThread
  public ReceivedCommentViewHolder_ViewBinding(ReceivedCommentViewHolder target, View source) {
    this.target = target;

    // The order of lookups does not matter; each one fails on its own if its id is missing or
    // points to a view of another type.
    target.authorAvatar = Utils.findRequiredViewAsType(source, R.id.comments_received_author_avatar, "field 'authorAvatar'", ImageView.class);
    target.commentBody = Utils.findRequiredViewAsType(source, R.id.comments_received_body, "field 'commentBody'", SoapBoxTextView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.comments_received_author_name, "field 'authorName'", SoapBoxTextView.class);
    target.timeStamp = Utils.findRequiredViewAsType(source, R.id.comments_received_time_stamp, "field 'timeStamp'", SoapBoxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceivedCommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authorAvatar = null;
    target.commentBody = null;
    target.authorName = null;
    target.timeStamp = null;
  }
}
