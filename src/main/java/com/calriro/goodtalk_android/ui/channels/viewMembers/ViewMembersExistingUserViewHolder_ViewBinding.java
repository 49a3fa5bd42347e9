/*
 * Assigns each of the six annotated row views by id under the item's view, failing at bind time if
 * an id is missing. unbind clears them and can run only once.
 */
package com.calriro.goodtalk_android.ui.channels.viewMembers;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers.InviteMembersListRelativeLayout;

public class ViewMembersExistingUserViewHolder_ViewBinding implements Unbinder {

    private ViewMembersExistingUserViewHolder target;

    @UiThread
    public ViewMembersExistingUserViewHolder_ViewBinding(ViewMembersExistingUserViewHolder target, View view) {
        this.target = target;

        target.userAvatar = Utils.findRequiredViewAsType(view, R.id.view_members_user_avatar, "field 'userAvatar'", ImageView.class);
        target.username = Utils.findRequiredViewAsType(view, R.id.view_members_user_name, "field 'username'", SoapBoxTextView.class);
        target.editUsers = Utils.findRequiredViewAsType(view, R.id.view_members_edit_user, "field 'editUsers'", ImageView.class);
        target.addUserCheckBox = Utils.findRequiredViewAsType(view, R.id.view_members_add_user, "field 'addUserCheckBox'", CheckBox.class);
        target.managerIcon = Utils.findRequiredViewAsType(view, R.id.view_members_manager_icon, "field 'managerIcon'", ImageView.class);
        target.listItemView = Utils.findRequiredViewAsType(view, R.id.view_members_list_item, "field 'listItemView'", InviteMembersListRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewMembersExistingUserViewHolder target = this.target;
        // Calling unbind a second time throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userAvatar = null;
        target.username = null;
        target.editUsers = null;
        target.addUserCheckBox = null;
        target.managerIcon = null;
        target.listItemView = null;
    }
}
