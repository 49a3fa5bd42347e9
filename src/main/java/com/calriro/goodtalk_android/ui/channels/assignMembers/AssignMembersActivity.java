/*
 * Screen for choosing one member as assignee, which hands the choice back to the screen that
 * opened it. It reuses the view-members screen but swaps in an assign-specific presenter and
 * adapter. A row tap goes from the adapter to this activity, then to the presenter, which calls
 * back finishActivity to set the result and close.
 */
package com.calriro.goodtalk_android.ui.channels.assignMembers;

import android.app.Activity;
import android.content.Intent;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.ui.channels.viewMembers.ViewMembersActivity;
import com.calriro.goodtalk_android.ui.navigation.AssignMembersParameters;

public class AssignMembersActivity extends ViewMembersActivity implements AssignMembersMvpView, AssignMembersAdapter.AssignMembersAdapterListener {
    private static final String TAG = "AssignMembersActivity";

    @Override
    protected void initPresenter() {
        DataManager dataManager = ((GoodTalkApplication) getApplicationContext()).getDataManager();
        AssignMembersParameters assignMembersParameters = new AssignMembersParameters(getActivityParameters());
        AuthenticatedUserManager authenticatedUserManager = ((GoodTalkApplication) getApplication()).getAuthenticatedUserManager();
        // Presenter onCreate calls setAuthUser and setAssignedUser, which cast mAdapter, so
        // mAdapter must already be an AssignMembersAdapter when this runs.
        mPresenter = new AssignMembersPresenter(this, dataManager, authenticatedUserManager, schedulerProvider, assignMembersParameters);
        mPresenter.onCreate();
    }

    @Override
    protected void initializeAdapter() {
        // This activity is passed both as listener and as context; the adapter casts the listener
        // to AssignMembersAdapterListener, so this class must keep implementing that interface.
        mAdapter = new AssignMembersAdapter(this, this);
    }

    @Override
    public void setAssignedUser(UserRealm assignedUser) {
        ((AssignMembersAdapter) mAdapter).setAssignedUser(assignedUser);
    }

    @Override
    public void setAuthUser(UserRealm user) {
        ((AssignMembersAdapter) mAdapter).setAuthUser(user);
    }

    @Override
    public void onAssignedUserClicked(UserRealm user) {
        ((AssignMembersPresenter) mPresenter).onAssigneeClicked(user == null ? null : Integer.valueOf(user.getId()));
    }

    @Override
    public void finishActivity(Integer assigneeId) {
        Intent returnIntent = new Intent();
        // The caller reads the result under the key "assigneeId"; the value is null when the
        // unassigned row was picked.
        returnIntent.putExtra("assigneeId", assigneeId);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the base class destroys the activity.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
