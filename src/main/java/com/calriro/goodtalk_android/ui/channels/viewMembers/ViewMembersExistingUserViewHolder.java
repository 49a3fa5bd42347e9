/*
 * Renders one member row (avatar, name, manager icon, edit icon, checkbox) for two different
 * lists. The first bind serves the invite-members adapter: the manager icon and the
 * edit-or-checkbox mode come from the lists and flags passed in, taps toggle selection in invite
 * mode, and the edit icon opens the manager or employee dialog. The second bind serves the
 * assign-members adapter, where only the owner's row shows a checked box and any tap reports the
 * user. Holders are recycled, so each bind sets every indicator again rather than relying on the
 * row's previous state.
 */
package com.calriro.goodtalk_android.ui.channels.viewMembers;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;
import com.calriro.goodtalk_android.ui.channels.assignMembers.AssignMembersAdapter;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers.InviteMembersAdapter;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers.InviteMembersBaseListObject;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers.InviteMembersListRelativeLayout;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers.InviteMembersSoapBoxUserListObject;

import java.util.List;

public class ViewMembersExistingUserViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "ViewMembersExistingUser";

    @BindView(R.id.view_members_user_avatar)
    ImageView userAvatar;
    @BindView(R.id.view_members_user_name)
    SoapBoxTextView username;
    @BindView(R.id.view_members_edit_user)
    ImageView editUsers;
    @BindView(R.id.view_members_add_user)
    CheckBox addUserCheckBox;
    @BindView(R.id.view_members_manager_icon)
    ImageView managerIcon;
    @BindView(R.id.view_members_list_item)
    InviteMembersListRelativeLayout listItemView;

    public ViewMembersExistingUserViewHolder(View itemView) {
        super(itemView);
        // Binds the annotated fields to views inside this row.
        ButterKnife.bind(this, itemView);
    }

    public void bind(InviteMembersAdapter.InviteMembersAdapterListener mAdapterListener,
                     UserRealm userRealm, List<InviteMembersBaseListObject> mManagers,
                     List<InviteMembersBaseListObject> mSelectedUsers, boolean mIsInInviteMode,
                     boolean mIsInEditMode, boolean isClickable) {

        loadAvatarImage(itemView.getContext(), userAvatar, userRealm.getAvatar());
        username.setText(userRealm.getName());

        // Lookups in the manager and selected lists use a new wrapper, so contains depends on the
        // wrapper's equals matching entries that wrap the same user.
        InviteMembersSoapBoxUserListObject baseUser = new InviteMembersSoapBoxUserListObject();
        baseUser.setSoapBoxUser(userRealm);

        managerIcon.setVisibility(mManagers.contains(baseUser) ? View.VISIBLE : View.GONE);

        // Edit plus invite shows the checkbox; edit alone shows the edit icon. Otherwise both the
        // edit icon and the checkbox are hidden.
        if (mIsInEditMode && mIsInInviteMode) {
            addUserCheckBox.setVisibility(View.VISIBLE);
            editUsers.setVisibility(View.GONE);
        } else if (mIsInEditMode && !mIsInInviteMode) {
            addUserCheckBox.setVisibility(View.GONE);
            editUsers.setVisibility(View.VISIBLE);
        } else {
            addUserCheckBox.setVisibility(View.GONE);
            editUsers.setVisibility(View.GONE);
        }

        // The lists are held by reference, so the manager-or-employee choice is made at tap time
        // against whatever the managers list then contains.
        editUsers.setOnClickListener(view -> {
            if (mManagers.contains(baseUser)) {
                mAdapterListener.onEditManagerClicked(userRealm);
            } else {
                mAdapterListener.onEditEmployeeClicked(userRealm);
            }
        });

        // The checkbox must be set in both branches, because a recycled row may still show the
        // previous user's check.
        if (mSelectedUsers.contains(baseUser)) {
            addUserCheckBox.setChecked(true);
        } else {
            addUserCheckBox.setChecked(false);
        }

        // When the row is disabled it ignores taps, even though the listener below is still
        // attached.
        itemView.setEnabled(isClickable);
        itemView.setOnClickListener(view -> {
            // Outside invite mode a tap does nothing. In invite mode the checkbox is flipped right
            // away, and then the listener updates the selection.
            if (mIsInInviteMode) {
                addUserCheckBox.setChecked(!addUserCheckBox.isChecked());
                mAdapterListener.onExistingUserClicked(userRealm);
            }
        });
    }

    public void bind(AssignMembersAdapter.AssignMembersAdapterListener mAdapterListener,
                     UserRealm ownerRealm, UserRealm userRealm) {
        // Every indicator is hidden first, because a row recycled from the invite list may still
        // show one.
        editUsers.setVisibility(View.GONE);
        managerIcon.setVisibility(View.GONE);
        addUserCheckBox.setVisibility(View.GONE);

        loadAvatarImage(itemView.getContext(), userAvatar, userRealm.getAvatar());
        username.setText(userRealm.getName());

        // Only the owner's row shows a ticked checkbox. Users are matched by id, and a null owner
        // means no row is ticked.
        if (ownerRealm != null && ownerRealm.getId().equals(userRealm.getId())) {
            addUserCheckBox.setVisibility(View.VISIBLE);
            addUserCheckBox.setChecked(true);
        }

        // Every tap is reported, with no mode check.
        itemView.setOnClickListener(view -> mAdapterListener.onAssignedUserClicked(userRealm));
    }

    private void loadAvatarImage(Context context, ImageView imageView, String imgUrl) {
        // Loading is delegated to ChannelSettingsHelper.
        ChannelSettingsHelper.loadAvatarImage(context, imgUrl, imageView);
    }
}
