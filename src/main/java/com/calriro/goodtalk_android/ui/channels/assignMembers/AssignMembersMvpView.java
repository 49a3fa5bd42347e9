/*
 * View contract for the assign screen: receives the users to show and the chosen assignee to
 * return.
 */
package com.calriro.goodtalk_android.ui.channels.assignMembers;

import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.ui.channels.viewMembers.ViewMembersMvpView;

public interface AssignMembersMvpView extends ViewMembersMvpView {
    void setAssignedUser(UserRealm assignedUser);

    void setAuthUser(UserRealm authUser);

    void finishActivity(Integer assigneeId);
}
