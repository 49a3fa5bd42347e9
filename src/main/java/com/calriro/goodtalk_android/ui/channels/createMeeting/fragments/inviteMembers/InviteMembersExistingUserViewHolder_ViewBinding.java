/*
 * Assigns the five view fields of InviteMembersExistingUserViewHolder from views found by id in
 * the item view, and sets them back to null on unbind.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class InviteMembersExistingUserViewHolder_ViewBinding implements Unbinder {
  private InviteMembersExistingUserViewHolder target;

  @UiThread
  public InviteMembersExistingUserViewHolder_ViewBinding(
      InviteMembersExistingUserViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type,
    // and the string names the field in that error.
    target.userName = Utils.findRequiredViewAsType(source, R.id.invite_members_user_name, "field 'userName'", SoapBoxTextView.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.invite_members_user_email, "field 'userEmail'", SoapBoxTextView.class);
    target.addUserChecked = Utils.findRequiredViewAsType(source, R.id.invite_members_add_user, "field 'addUserChecked'", CheckBox.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.invite_members_user_avatar, "field 'userAvatar'", ImageView.class);
    target.listItemView = Utils.findRequiredViewAsType(source, R.id.invite_members_list_item, "field 'listItemView'", InviteMembersListRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws IllegalStateException because the target reference is nulled on the
    // first call.
    InviteMembersExistingUserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.userEmail = null;
    target.addUserChecked = null;
    target.userAvatar = null;
    target.listItemView = null;
  }
}
