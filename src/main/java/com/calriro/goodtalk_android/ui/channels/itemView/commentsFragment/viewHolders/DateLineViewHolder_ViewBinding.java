/*
 * Links a DateLineViewHolder's commentDate field to the comments_date view inside its row, and
 * clears that link again on unbind.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment.viewHolders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class DateLineViewHolder_ViewBinding implements Unbinder {
  private DateLineViewHolder target;

  @UiThread
  public DateLineViewHolder_ViewBinding(DateLineViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or of another type, naming the field in
    // its message.
    target.commentDate = Utils.findRequiredViewAsType(source, R.id.comments_date, "field 'commentDate'", SoapBoxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateLineViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentDate = null;
  }
}
