/*
 * Drives a channel members screen in two modes: a member list split into managers and employees,
 * and an edit mode that lists other users so a manager can invite them. Each mode pages through
 * results using cursor state held in static maps on UserRepository, keyed by channel id or by
 * "all"/"search", and clearMapData resets that state before any fresh first page. In member mode
 * getUsersInChannel pages managers first and, once they run out, switches mUserType to "employee"
 * and continues. Requests run on the io scheduler and report back on the ui scheduler through
 * observers collected in one CompositeDisposable. Promoting and demoting update the lists before
 * the request and undo the change on failure, and removal does the same for the member count.
 */
package com.calriro.goodtalk_android.ui.channels.viewMembers;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.channel.ChannelRepository;
import com.calriro.goodtalk_android.data.entity.user.UserRepository;
import com.calriro.goodtalk_android.data.entity.user.UserSortType;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.UserRequestBody;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers.InviteMembersBaseListObject;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers.InviteMembersInvitedUserListObject;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers.InviteMembersSoapBoxUserListObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.subscribers.DisposableSubscriber;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

public class ViewMembersPresenter extends BasePresenter<ViewMembersMvpView> {
    private static final String TAG = "ViewMembersPresenter";

    /**
     * Delays in milliseconds for getChannelById; the 500 ms one is used after a bulk invite,
     * before the channel is re-read.
     */
    public static final int GET_CHANNEL_NO_DELAY = 0;
    public static final int GET_CHANNEL_DELAY = 500;
    /**
     * Codes passed to setToolBarState to choose which menu items the toolbar shows.
     */
    public static final int SHOW_ADD_USERS_MENU_ITEM = 0;
    public static final int SHOW_SAVE_USERS_MENU_ITEM = 1;
    public static final int DISABLE_SAVE_USERS_MENU_ITEM = 2;
    public static final int HIDE_MENU = 3;

    private final SchedulerProvider schedulerProvider;

    protected UserRepository mUserRepository;
    private ChannelRepository mChannelRepository;

    private CompositeDisposable disposables;

    private UserRealm mAuthUser;

    /**
     * Type of the next member page: "manager" or "employee" while paging the split list, or null
     * to fetch all members as one list that goes to the employees list. Every reset writes
     * "manager" only when the value is not null, so a null value stays null for the presenter's
     * lifetime.
     */
    private String mUserType;

    /**
     * Current search text, stored trimmed. Null means no search, which also makes isLastPage read
     * the "all" flag in edit mode.
     */
    String mQuery = null;

    /**
     * Start from ViewMembersParameters. A null mIsManager or mMemberCount is never filled in by
     * getChannelById, and the toolbar logic and count updates that depend on it are then skipped.
     */
    Integer mChannelId;
    Boolean mIsManager;
    Integer mMemberCount;

    /**
     * mIsLoading is true from the start of a page request until its completion or error and is
     * read through isLoading. mIsInvitingUsers makes onBackPressed do nothing while a bulk invite
     * is in flight.
     */
    boolean mIsInEditMode;
    boolean mIsLoading;
    private boolean mIsInvitingUsers;

    /**
     * Attaches the view, takes the repository singletons and defaults mUserType to "manager", so
     * the member list is paged managers first.
     */
    public ViewMembersPresenter(ViewMembersMvpView mvpView, DataManager dataManager, AuthenticatedUserManager authenticatedUserManager, SchedulerProvider schedulerProvider, ViewMembersParameters parameters) {
        attachView(mvpView);
        mUserRepository = UserRepository.getInstance(dataManager);
        mChannelRepository = ChannelRepository.getInstance(dataManager);
        disposables = new CompositeDisposable();

        mChannelId = parameters.getChannelId();
        mIsManager = parameters.isManager();
        mAuthUser = authenticatedUserManager.getCurrentUser();
        mMemberCount = parameters.getMembersCount();
        mUserType = "manager";
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Same setup, but the caller picks the starting user type; null fetches members as one unsplit
     * list.
     */
    public ViewMembersPresenter(ViewMembersMvpView mvpView, DataManager dataManager, AuthenticatedUserManager authenticatedUserManager, SchedulerProvider schedulerProvider, ViewMembersParameters parameters, String userType) {
        this(mvpView, dataManager, authenticatedUserManager, schedulerProvider, parameters);
        mUserType = userType;
    }

    public void onCreate() {
        // Sets toolbar title and adds click listeners to views
        getMvpView(view -> view.setupToolbar(R.string.view_members_title));
        getMvpView(view -> view.setupViewMembersRecyclerView(mIsManager));
        // The add item appears only when mIsManager is true; a null flag counts as not a manager.
        getMvpView(view -> view.setToolBarState(mIsManager != null && mIsManager ? SHOW_ADD_USERS_MENU_ITEM : HIDE_MENU));
        getMvpView(ViewMembersMvpView::setupSwipeRefreshListener);
        getMvpView(view -> view.setMembersCount(mMemberCount));
        getMvpView(ViewMembersMvpView::setupSearchView);
        getMvpView(view -> view.setEmptyView(R.id.error_add_members_empty_list));

        // Cleared before the first fetch so cursor state left from an earlier visit to this
        // channel does not make the list start mid-way.
        clearMapData();

        // Fetches the members of the channel
        getUsersInChannel();

    }

    @Override
    public void onDestroy() {
        // Disposes every pending request before the repository singletons are destroyed, so their
        // callbacks stop.
        disposables.clear();
        UserRepository.destroyInstance();
        ChannelRepository.destroyInstance();
        super.onDestroy();
    }

    /**
     * Menu ids other than these three are ignored.
     */
    public void onOptionsItemSelected(int id) {
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.add_members:
                toggleEditMode();
                break;
            case R.id.save_members:
                onAddUsersToChannel();
                break;
        }
    }

    /**
     * Resets the paging cursors and has-next flags for this channel in all three member modes
     * (manager, employee and unsplit), plus the "all" entries used in edit mode.
     */
    private void clearMapData() {
        UserRepository.mHasNextManagerChannelMap.delete(mChannelId);
        UserRepository.mNextManagerCursorChannelMap.delete(mChannelId);
        UserRepository.mPrevManagerCursorChannelMap.delete(mChannelId);

        UserRepository.mHasNextEmployeeChannelMap.delete(mChannelId);
        UserRepository.mNextEmployeeCursorChannelMap.delete(mChannelId);
        UserRepository.mPrevEmployeeCursorChannelMap.delete(mChannelId);

        UserRepository.mHasNextChannelMap.delete(mChannelId);
        UserRepository.mNextCursorChannelMap.delete(mChannelId);
        UserRepository.mPrevCursorChannelMap.delete(mChannelId);

        UserRepository.mPrevCursorMap.remove("all");
        UserRepository.mNextCursorMap.remove("all");
        UserRepository.mHasNextMap.remove("all");
    }

    /**
     * Restarts the member list from its first page. mUserType goes back to "manager" unless it is
     * null, the cursors are cleared, and the channel is re-read after delay ms; the list itself is
     * fetched in getChannelById's completion.
     */
    public void onRefreshMembersList(int delay) {
        mUserType = mUserType == null ? null : "manager";

        clearMapData();
        getChannelById(delay);
    }

    private void onAddUsersToChannel() {
        // The presenter keeps no selection of its own, so saving is handed to the view.
        getMvpView(ViewMembersMvpView::onAddSelectedUsersToChannel);
    }

    /**
     * Builds one bulk request in which each user gets the role "employee". A listed user
     * contributes email and name, and a typed address contributes only the address. Entries of any
     * other type are skipped, and a null or empty selection sends nothing and toggles edit mode
     * instead.
     */
    public void onInviteSelectedUsers(List<InviteMembersBaseListObject> selectedUsers) {
        if (selectedUsers != null && !selectedUsers.isEmpty()) {
            getMvpView(ViewMembersMvpView::showToolbarLoader);
            // Set before the request so back presses are ignored until a callback clears it.
            mIsInvitingUsers = true;

            List<UserRequestBody> bulkInviteRequestBody = new ArrayList<>();
            for (InviteMembersBaseListObject object : selectedUsers) {
                if (object instanceof InviteMembersSoapBoxUserListObject) {
                    // Adds the SoapBox user to the bulk invite request body
                    InviteMembersSoapBoxUserListObject soapBoxUserListObject = (InviteMembersSoapBoxUserListObject) object;
                    bulkInviteRequestBody.add(new UserRequestBody(soapBoxUserListObject.getSoapBoxUser().getEmail(), soapBoxUserListObject.getSoapBoxUser().getName(), "employee"));
                } else if (object instanceof InviteMembersInvitedUserListObject) {
                    // Adds the invited user to the body
                    bulkInviteRequestBody.add(new UserRequestBody(((InviteMembersInvitedUserListObject) object).getInvitedUser(), "employee"));
                }
            }

            postBulkInvite(bulkInviteRequestBody);
        } else {
            toggleEditMode();
        }
    }

    /**
     * Locks the save item and the list while the request runs. An error restores both for a retry,
     * while completion leaves edit mode and rebuilds the member list.
     */
    public void postBulkInvite(List<UserRequestBody> bulkInviteRequestBody) {
        getMvpView(view -> view.setToolBarState(DISABLE_SAVE_USERS_MENU_ITEM));
        getMvpView(ViewMembersMvpView::disableMembersList);
        disposables.add(mUserRepository.createBulkInvites(bulkInviteRequestBody, mChannelId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Only logs; state changes wait for onComplete.
                        Log.d(TAG, "Bulk invite sent successfully");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        getMvpView(ViewMembersMvpView::hideToolbarLoader);
                        getMvpView(view -> view.setToolBarState(SHOW_SAVE_USERS_MENU_ITEM));
                        getMvpView(view -> view.showError(R.string.view_members_send_invites_error));
                        mIsInvitingUsers = false;
                        getMvpView(ViewMembersMvpView::enableMembersList);
                    }

                    @Override
                    public void onComplete() {
                        mIsInvitingUsers = false;
                        getMvpView(ViewMembersMvpView::hideToolbarLoader);
                        mUserType = mUserType == null ? null : "manager";
                        getMvpView(ViewMembersMvpView::enableMembersList);
                        // Edit mode is cleared before the refresh so getChannelById's completion
                        // fetches the member list rather than the invite list.
                        mIsInEditMode = false;
                        clearMapData();
                        getMvpView(ViewMembersMvpView::clearSelectedUsers);
                        // Re-reads the channel after GET_CHANNEL_DELAY (500 ms), which also
                        // refreshes the member count and manager flag before the list is fetched
                        // again.
                        onRefreshMembersList(GET_CHANNEL_DELAY);
                    }
                }));
    }

    /**
     * Re-reads the channel after delay ms to refresh mIsManager and mMemberCount, then sets the
     * toolbar and decides which list to fetch.
     */
    private void getChannelById(int delay) {
        getMvpView(ViewMembersMvpView::showLoader);
        disposables.add(mChannelRepository.getChannelById(mChannelId)
                .delay(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableObserver<ChannelRealm>() {
                    @Override
                    public void onNext(ChannelRealm channelRealm) {
                        Log.d(TAG, "Channel successfully retrieved");
                        // Only values that were set from the parameters are updated, so null keeps
                        // meaning untracked.
                        if (mIsManager != null) {
                            mIsManager = channelRealm.isManager();
                        }
                        if (mMemberCount != null) {
                            mMemberCount = channelRealm.getMemberCount();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the loaders are hidden and no list is fetched.
                        Log.e(TAG, "onError: ", e);
                        getMvpView(ViewMembersMvpView::hideBottomLoader);
                        getMvpView(ViewMembersMvpView::hideLoader);
                    }

                    @Override
                    public void onComplete() {
                        getMvpView(ViewMembersMvpView::hideBottomLoader);
                        getMvpView(ViewMembersMvpView::hideLoader);
                        if (mIsManager != null) {
                            getMvpView(view -> view.setIsManager(mIsManager));
                            getMvpView(view -> view.setMembersCount(mMemberCount));
                            // Four cases: a manager in edit mode keeps the save item; a
                            // non-manager in edit mode is taken out of it; a manager outside edit
                            // mode gets the add item; anyone else gets no menu. Removing one's own
                            // manager role reaches the second case through removeUserAsManager.
                            if (mIsManager && mIsInEditMode) {
                                getMvpView(view -> view.setToolBarState(SHOW_SAVE_USERS_MENU_ITEM));
                            } else if (!mIsManager && mIsInEditMode) {
                                mIsInEditMode = false;
                                getMvpView(view -> view.setToolBarState(HIDE_MENU));
                            } else if (mIsManager && !mIsInEditMode) {
                                mIsInEditMode = false;
                                getMvpView(view -> view.setToolBarState(SHOW_ADD_USERS_MENU_ITEM));
                            } else if (!mIsManager && !mIsInEditMode) {
                                mIsInEditMode = false;
                                getMvpView(view -> view.setToolBarState(HIDE_MENU));
                            }
                            getMvpView(view -> view.setEditMode(mIsInEditMode));
                            getMvpView(view -> view.setupToolbar(mIsInEditMode ? R.string.view_members_add_title : R.string.view_members_title));
                        }
                        // Fetches the users available for adding in edit mode, otherwise the channel members
                        if (mIsManager != null && mIsInEditMode) {
                            getAllUsersNotInChannel();
                        } else {
                            // Also reached in edit mode when mIsManager is null, since the flag
                            // check fails first.
                            getUsersInChannel();
                        }
                    }
                }));
    }

    /**
     * Requests the next page for whichever list is on screen; the paging position comes from
     * UserRepository's cursor state, not from arguments.
     */
    public void onLoadMoreItems() {
        if (mIsInEditMode) {
            getAllUsersNotInChannel();
        } else {
            getUsersInChannel();
        }
    }


    /**
     * Sets the flag only; the view, toolbar and list are not updated.
     */
    public void setInEditMode(boolean isInEditMode) {
        this.mIsInEditMode = isInEditMode;
    }

    public boolean isInEditMode() {
        return mIsInEditMode;
    }

    /**
     * Flips between the member view and the invite view. Each direction updates the view's mode,
     * menu and title, then fetches that mode's list.
     */
    private void toggleEditMode() {
        if (!mIsInEditMode) {
            // Enables the edit mode
            mIsInEditMode = true;
            getMvpView(view -> view.setEditMode(mIsInEditMode));

            // Sets the correct toolbar title and menu items (i.e. save button shown)
            getMvpView(view -> view.setToolBarState(SHOW_SAVE_USERS_MENU_ITEM));
            getMvpView(view -> view.setupToolbar(R.string.view_members_add_title));

            // Fetches the list of users available for adding
            getAllUsersNotInChannel();

        } else {
            // Disables the edit mode
            mIsInEditMode = false;

            // Clears the search view and selected users
            getMvpView(ViewMembersMvpView::clearSearchView);
            getMvpView(ViewMembersMvpView::clearSelectedUsers);

            // Updates the edit mode in the view
            getMvpView(view -> view.setEditMode(mIsInEditMode));

            // Sets the toolbar title
            getMvpView(view -> view.setToolBarState(SHOW_ADD_USERS_MENU_ITEM));
            getMvpView(view -> view.setupToolbar(R.string.view_members_title));

            // Refresh the users list
            getUsersInChannel();
        }
    }

    /**
     * Does nothing while a bulk invite runs. In edit mode it leaves edit mode; otherwise it calls
     * the view's superOnBackPressed.
     */
    public void onBackPressed() {
        if (!mIsInvitingUsers) {
            if (mIsInEditMode) {
                toggleEditMode();
            } else {
                getMvpView(ViewMembersMvpView::superOnBackPressed);
            }
        }
    }

    /**
     * Adds the user to the managers list at once with position -1, then sends the request. On
     * failure it shows an error, removes the user from managers and puts them back into employees
     * at the given position. Success needs no work because the lists already match.
     */
    public void makeUserManager(UserRealm user, int position) {
        getMvpView(view -> view.addUserToManagersList(user, -1));
        disposables.add(mUserRepository.makeUserManagerInChannel(mChannelId, Integer.valueOf(user.getId()))
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribeWith(new DisposableSingleObserver<UserRealm>() {

                    @Override
                    public void onSuccess(UserRealm user) {
                        //  Do nothing...as we have already done it above
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        getMvpView(view -> view.showError(R.string.view_members_make_manager_error));
                        getMvpView(view -> view.removeUserFromManagersList(user));
                        getMvpView(view -> view.addUserToEmployeesList(user, position));
                    }
                }));
    }

    public void removeUserFromTeam(UserRealm user, String userType, int position) {
        // The count, when set, is decremented before the request runs and incremented again if the
        // request fails. The user is then restored to the list named by userType at its old position.
        if (mMemberCount != null) {
            getMvpView(view -> view.setMembersCount(--mMemberCount));
        }
        disposables.add(mUserRepository.removeUserFromChannel(mChannelId, Integer.valueOf(user.getId()))
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        getMvpView(view -> view.showError(R.string.view_members_remove_user_from_team_error));
                        if (mMemberCount != null) {
                            getMvpView(view -> view.setMembersCount(++mMemberCount));
                        }
                        // Any userType other than "manager" restores the user into the employees
                        // list.
                        if (userType.equals("manager")) {
                            getMvpView(view -> view.addUserToManagersList(user, position));
                        } else {
                            getMvpView(view -> view.addUserToEmployeesList(user, position));
                        }
                    }
                }));
    }


    /**
     * Mirror of makeUserManager: the user moves to employees first and goes back to managers at
     * the given position on failure.
     */
    public void removeUserAsManager(UserRealm user, int position) {
        getMvpView(view -> view.addUserToEmployeesList(user, -1));
        disposables.add(mUserRepository.removeUserAsManagerInChannel(mChannelId, Integer.valueOf(user.getId()))
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // Demoting oneself re-reads the channel with no delay, so mIsManager, the
                        // menu and edit mode reflect the lost role.
                        if (user.getId().equals(mAuthUser.getId())) {
                            getChannelById(GET_CHANNEL_NO_DELAY);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        getMvpView(view -> view.showError(R.string.view_members_make_employee_error));
                        getMvpView(view -> view.removeUserFromEmployeesList(user));
                        getMvpView(view -> view.addUserToManagersList(user, position));
                    }
                }));
    }


    /**
     * Fetches a page of users for edit mode, filtered by mQuery and this channel's id, sorted by
     * name.
     */
    public void getAllUsersNotInChannel() {
        mIsLoading = true;
        // No "all" next cursor means a first page, which gets the full-screen loader; later pages
        // get the bottom loader.
        if (UserRepository.mNextCursorMap.get("all") == null) {
            getMvpView(ViewMembersMvpView::showLoader);
            getMvpView(ViewMembersMvpView::hideBottomLoader);
        } else {
            getMvpView(ViewMembersMvpView::hideLoader);
            getMvpView(ViewMembersMvpView::showBottomLoader);
        }
        disposables.add(mUserRepository.getUsersWithFilters(mQuery, true, new Integer[]{mChannelId}, UserSortType.NAME, null)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSubscriber<List<UserRealm>>() {
                    @Override
                    public void onNext(List<UserRealm> users) {
                        Log.d(TAG, "Retrieved all users from the SoapBox, except channels in " + mChannelId);
                        // Retrieves the list of users added to the SoapBox
                        if (mIsInEditMode) {
                            // Applied only while still in edit mode, so a response that arrives
                            // after leaving it changes nothing.
                            getMvpView(view -> view.setAllUsersList(users));

                            if (users.isEmpty()) {
                                if (mQuery != null) {
                                    Pattern pattern = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
                                    Matcher matcher = pattern.matcher(mQuery);

                                    if (mQuery.contains("@") && !matcher.matches()) {
                                        // Shows the invalid email address
                                        getMvpView(view -> view.setEmptyView(R.id.error_invalid_email));
                                    } else if (mQuery.contains("@") && matcher.matches()) {
                                        // Adds the email address as an invited user
                                        getMvpView(view -> view.addInvitedUserToList(mQuery));
                                    } else {
                                        // Shows the user not found
                                        getMvpView(view -> view.setEmptyView(R.id.error_user_not_found));
                                    }
                                } else {
                                    // Shows the empty list
                                    getMvpView(view -> view.setEmptyView(R.id.error_add_members_empty_list));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        mIsLoading = false;
                        // An error also resets the empty view to the plain empty-list state.
                        getMvpView(view -> view.setEmptyView(R.id.error_add_members_empty_list));
                        getMvpView(ViewMembersMvpView::hideLoader);
                        getMvpView(ViewMembersMvpView::hideBottomLoader);
                    }

                    @Override
                    public void onComplete() {
                        mIsLoading = false;
                        getMvpView(ViewMembersMvpView::hideLoader);
                        getMvpView(ViewMembersMvpView::hideBottomLoader);
                    }
                }));
    }

    /**
     * Refetches only when the text differs from the stored query, and every call refetches while
     * the stored query is null. The stored value is trimmed, so "ann " after "ann" still counts as
     * a change. Cursors are cleared so the results start at page one.
     */
    public void filterUsers(String q) {

        //if the user types another character besides the current
        // we clear the cursors and get the results
        if (mQuery == null || !mQuery.equals(q)) {

            mQuery = q != null ? q.trim() : q;
            getMvpView(view -> view.setQuery(mQuery));
            clearMapData();

            if (mIsInEditMode) {
                getAllUsersNotInChannel();
            } else {
                // A member search restarts with managers unless the split is off.
                mUserType = mUserType == null ? null : "manager";
                getUsersInChannel();
            }
        }

    }

    /**
     * Fetches the next member page for mUserType and sorts it into the two lists. With the split
     * on, it calls itself once managers run out so that employees follow.
     */
    public void getUsersInChannel() {
        mIsLoading = true;
        // The full loader is shown only for the first manager page. Employee pages, unsplit
        // fetches and later pages use the bottom loader.
        if (UserRepository.mNextManagerCursorChannelMap.get(mChannelId) == null && mUserType != null && mUserType.equals("manager")) {
            getMvpView(ViewMembersMvpView::showLoader);
            getMvpView(ViewMembersMvpView::hideBottomLoader);
        } else {
            getMvpView(ViewMembersMvpView::hideLoader);
            getMvpView(ViewMembersMvpView::showBottomLoader);
        }

        disposables.add(mUserRepository.getUsersInChannelWithFilters(mChannelId, mQuery, mUserType, true, UserSortType.NAME)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSubscriber<List<UserRealm>>() {
                    @Override
                    public void onNext(List<UserRealm> users) {
                        Log.d(TAG, "List of " + mUserType + " successfully retrieved");

                        if (!mIsInEditMode) {
                            // The empty-view id is set on every member result before the lists are
                            // filled.
                            setEmptyViewForChannelMembersList();

                            //if user type is not null
                            //we separate the managers from the employees
                            //and add them to their respective lists
                            //if there is no next page of managers, then we run the same call with employees
                            if (mUserType != null) {
                                RealmList<UserRealm> employees = new RealmList<>();
                                final RealmList<UserRealm> managers = new RealmList<>();
                                for (UserRealm user : users) {
                                    // The role is checked for this channel only, so a user who
                                    // manages another channel still lands among the employees
                                    // here.
                                    if (!user.isManager(mChannelId)) {
                                        employees.add(user);
                                    } else {
                                        managers.add(user);
                                    }
                                }

                                //update the managers and employees lists
                                getMvpView(view -> view.setManagersList(managers));
                                getMvpView(view -> view.setEmployeesList(employees));

                                // Example: when a channel's managers fit in one page, no next
                                // manager page is reported, so the type becomes "employee" and the
                                // first employee page is requested right away; later load-more
                                // calls continue with employees.
                                if (mUserType.equals("manager") && !UserRepository.mHasNextManagerChannelMap.get(mChannelId)) {
                                    mUserType = "employee";
                                    getUsersInChannel();
                                }
                            } else {
                                // With no split, every user goes to the employees list.
                                getMvpView(view -> view.setEmployeesList(users));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        mIsLoading = false;
                        getMvpView(ViewMembersMvpView::hideBottomLoader);
                        getMvpView(ViewMembersMvpView::hideLoader);
                    }

                    @Override
                    public void onComplete() {
                        mIsLoading = false;
                        getMvpView(ViewMembersMvpView::hideLoader);
                        getMvpView(ViewMembersMvpView::hideBottomLoader);
                    }
                }));
    }

    /**
     * Protected so a subclass can show a different empty state for the member list.
     */
    protected void setEmptyViewForChannelMembersList() {
        getMvpView(view -> view.setEmptyView(R.id.error_empty_list));
    }

    /**
     * Edit mode reads the "search" flag when a query is set and the "all" flag otherwise, and a
     * missing flag counts as not last. Member mode reads the flag for the current type, or the
     * combined flag when the split is off. Any other type string returns false.
     */
    public boolean isLastPage() {
        if (mIsInEditMode) {
            if (mQuery != null) {
                return UserRepository.mHasNextMap.get("search") != null &&
                        !UserRepository.mHasNextMap.get("search");
            }
            return UserRepository.mHasNextMap.get("all") != null &&
                    !UserRepository.mHasNextMap.get("all");
        } else {
            if (mUserType != null) {
                switch (mUserType) {
                    case "manager":
                        return !UserRepository.mHasNextManagerChannelMap.get(mChannelId);
                    case "employee":
                        return !UserRepository.mHasNextEmployeeChannelMap.get(mChannelId);
                }
            } else {
                return !UserRepository.mHasNextChannelMap.get(mChannelId);
            }
        }

        return false;
    }

    /**
     * Type of the next member page, or null when the list is not split.
     */
    public String getUserType() {
        return mUserType;
    }

    public boolean isLoading() {
        return mIsLoading;
    }
}
