/*
 * Looks up InviteMembersFragment's five view fields by id in the inflated layout and assigns them,
 * and on unbind sets them back to null. ButterKnife.bind(this, view) in the fragment returns one
 * of these as its Unbinder.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;

public class InviteMembersFragment_ViewBinding implements Unbinder {
  private InviteMembersFragment target;

  @UiThread
  public InviteMembersFragment_ViewBinding(InviteMembersFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout, naming the field in the
    // message.
    target.inviteMembersRecyclerView = Utils.findRequiredViewAsType(source, R.id.invite_members_recycler_view, "field 'inviteMembersRecyclerView'", RecyclerView.class);
    target.errorUserNotFoundView = Utils.findRequiredView(source, R.id.error_user_not_found, "field 'errorUserNotFoundView'");
    target.errorInvalidEmail = Utils.findRequiredView(source, R.id.error_invalid_email, "field 'errorInvalidEmail'");
    target.errorEmptyList = Utils.findRequiredView(source, R.id.error_empty_list, "field 'errorEmptyList'");
    target.errorCurrentUserIsInMeeting = Utils.findRequiredView(source, R.id.error_current_user_is_in_meeting, "field 'errorCurrentUserIsInMeeting'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteMembersFragment target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inviteMembersRecyclerView = null;
    target.errorUserNotFoundView = null;
    target.errorInvalidEmail = null;
    target.errorEmptyList = null;
    target.errorCurrentUserIsInMeeting = null;
  }
}
