/*
 * A selectable list row for a user entered by email, compared without regard to case, so the same
 * address typed in different case counts once.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers;

public class InviteMembersInvitedUserListObject extends InviteMembersBaseListObject {
    private String invitedUser;

    public String getInvitedUser() {
        return invitedUser;
    }

    public void setInvitedUser(String invitedUser) {
        this.invitedUser = invitedUser;
    }

    @Override
    public boolean equals(Object toBeCompared) {
        if (!(toBeCompared instanceof InviteMembersInvitedUserListObject)) {
            return false;
        }

        return ((InviteMembersInvitedUserListObject)toBeCompared).invitedUser.equalsIgnoreCase(this.invitedUser);
    }

    @Override
    public int hashCode() {
        int hashCode = 17;
        int i = 0;
        // Each code point is folded to upper then lower case before hashing, so "Ab" and "aB" hash
        // alike, matching the case-insensitive equals.
        while (i < invitedUser.length()) {
            int codePoint = invitedUser.codePointAt(i);
            hashCode = 31 * hashCode + Character.toLowerCase(Character.toUpperCase(codePoint));
            i += Character.charCount(codePoint);
        }
        return hashCode;
    }

    @Override
    public int getType() {
        return TYPE_INVITED_USER;
    }
}
