/*
 * Connects AssignMembersUnassignedViewHolder's checkbox field to its layout view and clears it
 * again through ButterKnife's Unbinder contract.
 */
package com.calriro.goodtalk_android.ui.channels.assignMembers;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;

public class AssignMembersUnassignedViewHolder_ViewBinding implements Unbinder {
  private AssignMembersUnassignedViewHolder target;

  @UiThread
  public AssignMembersUnassignedViewHolder_ViewBinding(AssignMembersUnassignedViewHolder target,
      View source) {
    this.target = target;

    // Throws if the view with this id is missing or is not a CheckBox.
    target.unassignedCheckbox = Utils.findRequiredViewAsType(source, R.id.assign_members_unassigned_state, "field 'unassignedCheckbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssignMembersUnassignedViewHolder target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unassignedCheckbox = null;
  }
}
