/*
 * Defines the calls the members presenter can make on its screen. They cover one-time setup of the
 * toolbar, refresh, list and search, then the loaders and toolbar state, then list content and
 * counts, and finally per-user moves between the manager and employee lists. ViewMembersActivity
 * implements it and forwards most list calls to its adapter.
 */
package com.calriro.goodtalk_android.ui.channels.viewMembers;

import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.ui.base.MvpView;

import java.util.List;

public interface ViewMembersMvpView extends MvpView {

    void setupToolbar(int stringResource);

    void setToolBarState(int toolBarState);

    void setupSwipeRefreshListener();

    void showToolbarLoader();

    void hideToolbarLoader();

    void clearMembersList();

    void setEditMode(boolean editMode);

    /**
     * On the activity, every call after this one that touches list content depends on it having
     * run first.
     */
    void setupViewMembersRecyclerView(Boolean isManager);

    void setupSearchView();

    /**
     * Satisfied on the activity by the platform's own finish.
     */
    void finish();

    void setAllUsersList(List<UserRealm> allUsersList);

    void showLoader();

    void hideLoader();

    void showBottomLoader();

    void hideBottomLoader();

    void setManagersList(List<UserRealm> userRealmList);

    void setEmployeesList(List<UserRealm> userRealmList);

    void setMembersCount(Integer count);

    void setIsManager(boolean isManager);

    void clearSelectedUsers();

    void onAddSelectedUsersToChannel();

    /**
     * Lets the presenter perform the default back handling, which the activity otherwise routes to
     * the presenter.
     */
    void superOnBackPressed();

    void addInvitedUserToList(String email);

    /**
     * Takes the id of the view to show, not a string resource.
     */
    void setEmptyView(int id);

    void setQuery(String query);

    void clearSearchView();

    /**
     * position is the index where the user is put back into the list.
     */
    void addUserToManagersList(UserRealm user, int position);

    void removeUserFromEmployeesList(UserRealm user);

    void addUserToEmployeesList(UserRealm user, int position);

    void removeUserFromManagersList(UserRealm user);

    void disableMembersList();

     void enableMembersList();

     void showError(int str);

}
