/*
 * Binds one invited-user row: it shows the email and checks the checkbox when the selection
 * already holds that email. Clicking the row flips the checkbox and switches its label between the
 * invited and invite strings. It then reports the email to the adapter listener, which owns the
 * real selection.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

import java.util.List;

public class InviteMembersInvitedUserViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "InvitedUserVH";

    @BindView(R.id.invite_members_user_email) public SoapBoxTextView userEmail;
    @BindView(R.id.invite_members_add_user) public CheckBox addUserChecked;

    @BindString(R.string.invite_member) public String inviteMember;
    @BindString(R.string.invited_member) public String invitedMember;

    public InviteMembersInvitedUserViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final InviteMembersAdapter.InviteMembersAdapterListener listener, final String invitedUserEmail, List<InviteMembersBaseListObject> selectedUsers, boolean isClickable) {
        userEmail.setText(invitedUserEmail);

        // A throwaway probe object is built because selectedUsers holds list objects, not strings.
        // Its case-insensitive equals lets contains match the email in any case.
        InviteMembersInvitedUserListObject invitedUserTest = new InviteMembersInvitedUserListObject();
        invitedUserTest.setInvitedUser(invitedUserEmail);

        if (selectedUsers.contains(invitedUserTest)) {
            addUserChecked.setChecked(true);
            addUserChecked.setText(invitedMember);
        } else {
            addUserChecked.setChecked(false);
            addUserChecked.setText(inviteMember);
        }

        itemView.setOnClickListener(view -> {
            // The checkbox is toggled locally before the listener runs, so the row looks updated
            // even before any rebind.
            addUserChecked.setChecked(!addUserChecked.isChecked());

            if (addUserChecked.isChecked()) {
                addUserChecked.setText(invitedMember);
            } else {
                addUserChecked.setText(inviteMember);
            }

            listener.onInvitedUserClicked(invitedUserEmail);
        });

        // Set after the listener, which would make the row clickable again.
        itemView.setClickable(isClickable);
    }
}
