/*
 * Fills the footer holder's input field and clear button by looking up their ids in the given root
 * view, and checks that each has the expected type. unbind nulls those fields and forgets the
 * holder, and it can succeed only once per binding.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.viewHolders;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxEditText;

public class NextStepsFooterViewHolder_ViewBinding implements Unbinder {
  private NextStepsFooterViewHolder target;

  @UiThread
  public NextStepsFooterViewHolder_ViewBinding(NextStepsFooterViewHolder target, View source) {
    this.target = target;

    // The description string names the field in the failure raised when the id is absent or the
    // view has another type.
    target.nextStepBodyInputField = Utils.findRequiredViewAsType(source, R.id.next_step_body_input_field, "field 'nextStepBodyInputField'", SoapBoxEditText.class);
    target.nextStepBodyInputClearButton = Utils.findRequiredViewAsType(source, R.id.next_step_body_input_clear_button, "field 'nextStepBodyInputClearButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NextStepsFooterViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextStepBodyInputField = null;
    target.nextStepBodyInputClearButton = null;
  }
}
