/*
 * Fills the row holder's checkbox and title by id from the given root view, and checks their
 * types. unbind clears those fields and may be called only once.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.viewHolders;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class NextStepsViewHolder_ViewBinding implements Unbinder {
  private NextStepsViewHolder target;

  @UiThread
  public NextStepsViewHolder_ViewBinding(NextStepsViewHolder target, View source) {
    this.target = target;

    target.nextStepsCheckBox = Utils.findRequiredViewAsType(source, R.id.next_steps_list_item_check_box, "field 'nextStepsCheckBox'", CheckBox.class);
    // Each lookup fails at bind time if the layout lacks the id or the view is another type.
    target.nextStepsTitle = Utils.findRequiredViewAsType(source, R.id.next_steps_list_item_title, "field 'nextStepsTitle'", SoapBoxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NextStepsViewHolder target = this.target;
    // Once target has been nulled, a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextStepsCheckBox = null;
    target.nextStepsTitle = null;
  }
}
