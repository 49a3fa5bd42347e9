/*
 * List entry that wraps one user as a TYPE_SOAPBOX_USER row. Two entries are equal when their
 * users' ids match through idEquals, and hashCode uses only the id, so entries for the same user
 * collide in hash sets and contains checks.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers;

import com.calriro.goodtalk_android.data.local.realm.UserRealm;

public class InviteMembersSoapBoxUserListObject extends InviteMembersBaseListObject {

    private UserRealm mSoapBoxUser;

    public UserRealm getSoapBoxUser() {
        return mSoapBoxUser;
    }

    public void setSoapBoxUser(UserRealm soapBoxUser) {
        mSoapBoxUser = soapBoxUser;
    }

    @Override
    public int getType() {
        return TYPE_SOAPBOX_USER;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof InviteMembersSoapBoxUserListObject)) return false;
        InviteMembersSoapBoxUserListObject that = ((InviteMembersSoapBoxUserListObject) other);
        return that.getSoapBoxUser().idEquals(getSoapBoxUser());
    }

    @Override
    public int hashCode() {
        // With the seed 17 the hash is 31 * 17 + id hash, that is 527 plus the id's hash.
        int result = 17;
        result = 31 * result + mSoapBoxUser.getId().hashCode();
        return result;
    }

}
