/*
 * Lists the calls the presenter makes on the invite-members screen. These cover filling and paging
 * the user list, switching between the list and its error views, updating the selected count, and
 * leaving for a meeting. In InviteMembersFragment, the methods returning InviteMembersMvpView
 * return this, so calls can be chained.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers;

import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.ui.base.MvpView;

import java.util.List;

public interface InviteMembersMvpView extends MvpView {
    InviteMembersMvpView setUsersList(List<UserRealm> users);

    InviteMembersMvpView setupListView();

    InviteMembersMvpView updateInviteMembersCount(int inviteMembersCount);

    void clearInviteMembersList();

    void filterUsers(String query);

    InviteMembersMvpView showUserNotFoundErrorView();

    InviteMembersMvpView showInvalidEmailErrorView();

    InviteMembersMvpView showInviteMembersListView();

    void disableInviteMembersList();

    void enableInviteMembersList();

    void showBottomLoader();

    void hideBottomLoader();

    InviteMembersMvpView showErrorEmptyList();

    /**
     * showErrorArchivedMeeting and showErrorExistingMeeting take the same user fields and channel
     * id, so the method called is what tells the two cases apart.
     */
    InviteMembersMvpView showErrorArchivedMeeting(String userFirstname,
                                                  String userEmail,
                                                  String userPhoto,
                                                  int channelID);

    InviteMembersMvpView showErrorExistingMeeting(String userFirstname,
                                                  String userEmail,
                                                  String userPhoto,
                                                  int channelID);

    void addInvitedUserToList(String userEmail);

    void clearSearchView();

    InviteMembersMvpView showErrorCurrentUserIsInMeeting(String channelType);

    void goToNextPageIfOneOnOne();

    void goToMeeting(int channelId);

    void showLoader();

    void hideLoader();
}
