/*
 * Fills the row holder's email text view, its checkbox and its two label strings from the row view
 * and its resources, and clears the views on unbind.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class InviteMembersInvitedUserViewHolder_ViewBinding implements Unbinder {
  private InviteMembersInvitedUserViewHolder target;

  @UiThread
  public InviteMembersInvitedUserViewHolder_ViewBinding(InviteMembersInvitedUserViewHolder target,
      View source) {
    this.target = target;

    // Both lookups throw if the id is absent or the view is not of the given class.
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.invite_members_user_email, "field 'userEmail'", SoapBoxTextView.class);
    target.addUserChecked = Utils.findRequiredViewAsType(source, R.id.invite_members_add_user, "field 'addUserChecked'", CheckBox.class);
    // The label strings come from the row's own context resources at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.inviteMember = res.getString(R.string.invite_member);
    target.invitedMember = res.getString(R.string.invited_member);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbind nulls only the two views, so inviteMember and invitedMember keep their strings. A
    // second unbind throws.
    InviteMembersInvitedUserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userEmail = null;
    target.addUserChecked = null;
  }
}
