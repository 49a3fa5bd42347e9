/*
 * Drives the assign screen on top of the view-members presenter. The constructor resolves the
 * logged-in user and the current assignee from the screen parameters. onCreate sets up the toolbar
 * and pushes both users to the view. A click on an assignee then finishes the screen with that id.
 */
package com.calriro.goodtalk_android.ui.channels.assignMembers;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.channels.viewMembers.ViewMembersPresenter;
import com.calriro.goodtalk_android.ui.navigation.AssignMembersParameters;

public class AssignMembersPresenter extends ViewMembersPresenter {
    private static final String TAG = "AssignMembersPresenter";

    private UserRealm mAssignee;
    private UserRealm mAuthUser;

    public AssignMembersPresenter(AssignMembersMvpView mvpView, DataManager dataManager, AuthenticatedUserManager authenticatedUserManager, SchedulerProvider schedulerProvider, AssignMembersParameters assignMembersParameters) {
        // The last constructor argument of the base presenter is passed as null.
        super(mvpView, dataManager, authenticatedUserManager, schedulerProvider, assignMembersParameters, null);
        mAuthUser = authenticatedUserManager.getCurrentUser();
        // The assignee is looked up in the local Realm store by the id given in the screen
        // parameters.
        mAssignee = mUserRepository.getUserFromRealm(assignMembersParameters.getAssigneeId());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        getMvpView(view -> view.setupToolbar(R.string.next_step_assign));
        // Menu hidden, since a pick is confirmed by tapping a row.
        getMvpView(view -> view.setToolBarState(HIDE_MENU));
        getMvpView(view -> ((AssignMembersMvpView) view).setAuthUser(mAuthUser));
        getMvpView(view -> ((AssignMembersMvpView) view).setAssignedUser(mAssignee));
    }

    public void onAssigneeClicked(Integer id) {
        // A null id means the unassigned option was chosen.
        getMvpView(view -> ((AssignMembersMvpView) view).finishActivity(id));
    }

    @Override
    protected void setEmptyViewForChannelMembersList() {
        getMvpView(view -> view.setEmptyView(R.id.error_user_does_not_exist));
    }
}
