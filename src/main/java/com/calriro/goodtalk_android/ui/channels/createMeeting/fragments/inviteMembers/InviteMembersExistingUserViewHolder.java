/*
 * Shows one existing-user row with avatar, email, name and a checkbox. bind sets the checkbox from
 * whether selectedUsers contains a row object for this user. The click handler flips the box
 * locally before reporting the user to the listener, so the shown state changes without waiting
 * for a rebind.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers;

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

import java.util.List;

public class InviteMembersExistingUserViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "ExistingUserVH";

    @BindView(R.id.invite_members_user_name) public SoapBoxTextView userName;
    @BindView(R.id.invite_members_user_email) public SoapBoxTextView userEmail;

    @BindView(R.id.invite_members_add_user) public CheckBox addUserChecked;
    @BindView(R.id.invite_members_user_avatar) public ImageView userAvatar;
    @BindView(R.id.invite_members_list_item) public InviteMembersListRelativeLayout listItemView;

    public InviteMembersExistingUserViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(InviteMembersAdapter.InviteMembersAdapterListener listener, UserRealm mExistingUser,
                     List<InviteMembersBaseListObject> selectedUsers,
                     boolean isClickable) {
        ChannelSettingsHelper.loadAvatarImage(itemView.getContext(),
                mExistingUser.getAvatar(), userAvatar);
        userEmail.setText(mExistingUser.getEmail());

        // Create new Invite Members Obj to check contains obj
        InviteMembersSoapBoxUserListObject mSoapboxUserListObject = new InviteMembersSoapBoxUserListObject();
        mSoapboxUserListObject.setSoapBoxUser(mExistingUser);

        // If user is already selected
        if (selectedUsers.contains(mSoapboxUserListObject)) {
            addUserChecked.setChecked(true);
        } else {
            addUserChecked.setChecked(false);
        }

        // Falls back to the email when the name is null or empty, so the name line is blank only
        // if the email is blank too.
        if (mExistingUser.getName() != null && !mExistingUser.getName().isEmpty()) {
            userName.setText(mExistingUser.getName());
        } else {
            userName.setText(mExistingUser.getEmail());
        }

        // A disabled item view does not deliver taps to the click listener set below, so a false
        // isClickable blocks selection.
        itemView.setEnabled(isClickable);

        // Each bind sets a new listener, which replaces the one for whichever user this holder
        // showed before.
        itemView.setOnClickListener(v -> {
            addUserChecked.setChecked(!addUserChecked.isChecked());
            listener.onExistingUserClicked(mExistingUser);
        });
    }
}
