/*
 * Placeholder row for the list's loading item, reporting TYPE_LOADING.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers;

public class InviteMembersLoadingListObject extends InviteMembersBaseListObject {
    @Override
    public int getType() {
        return TYPE_LOADING;
    }
}
