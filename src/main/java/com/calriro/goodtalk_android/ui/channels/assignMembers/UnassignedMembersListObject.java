/*
 * List entry whose type makes the adapter show the unassigned row.
 */
package com.calriro.goodtalk_android.ui.channels.assignMembers;

import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers.InviteMembersBaseListObject;

public class UnassignedMembersListObject extends InviteMembersBaseListObject {
    @Override
    public int getType() {
        return TYPE_UNASSIGNED_USER;
    }
}
