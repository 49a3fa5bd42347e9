/*
 * Root of the row types in the invite-members list; getType returns one of the codes below, which
 * the adapter uses as its view type.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers;

public abstract class InviteMembersBaseListObject {

    private static final String TAG = "InviteMembersBaseListOb";

    public static final int TYPE_SOAPBOX_USER = 0;
    public static final int TYPE_INVITED_USER = 1;
    public static final int TYPE_UNASSIGNED_USER = 2;
    public static final int TYPE_LOADING = 3;

    abstract public int getType();
}
