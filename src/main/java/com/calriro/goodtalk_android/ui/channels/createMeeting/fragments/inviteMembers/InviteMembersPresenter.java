/*
 * Loads, pages and filters the users offered for invitation while a meeting is created. For
 * one-on-one channels it also checks for an existing one-on-one before moving on. A null mQuery
 * means the full listing and a non-null one means a search. That choice picks the "all" or
 * "search" key in UserRepository's static mNextCursorMap and mHasNextMap, which both
 * getUsersWithFilters and isLastPage read. setQuery only stores the text, so callers follow it
 * with getUsersWithFilters, and empty search results become an invite-by-email entry or an error
 * view.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers;

import android.util.Log;

import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.channel.ChannelRepository;
import com.calriro.goodtalk_android.data.entity.user.UserRepository;
import com.calriro.goodtalk_android.data.entity.user.UserSortType;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.subscribers.DisposableSubscriber;

public class InviteMembersPresenter extends BasePresenter<InviteMembersMvpView> {

    private ChannelRepository mChannelRepository;
    private UserRepository mUserRepository;
    private AuthenticatedUserManager mAuthenticatedUserManager;
    private CompositeDisposable disposables;
    private SchedulerProvider schedulerProvider;
    /**
     * Compared with "one-on-one" when a user is picked, and passed to the view's current-user
     * error.
     */
    private String mChannelType;

    private static final String TAG = "InviteMembersPresenter";

    public InviteMembersPresenter(InviteMembersMvpView mvpView, DataManager dataManager, String channelType, SchedulerProvider schedulerProvider, AuthenticatedUserManager authenticatedUserManager) {
        attachView(mvpView);
        mChannelType = channelType;
        mUserRepository = UserRepository.getInstance(dataManager);
        mChannelRepository = ChannelRepository.getInstance(dataManager);
        disposables = new CompositeDisposable();
        this.schedulerProvider = schedulerProvider;
        mAuthenticatedUserManager = authenticatedUserManager;
    }

    /**
     * onNext reads this field when results arrive, not the value the request was made with.
     */
    String mQuery = null;
    /**
     * True from the start of getUsersWithFilters until onComplete or onError; onNext leaves it
     * set.
     */
    boolean mIsLoading;

    public void onCreate() {
        getMvpView(InviteMembersMvpView::setupListView);
        getUsersWithFilters();
    }

    public void getUsersWithFilters() {
        mIsLoading = true;
        // The bottom loader is hidden first and shown again only when the current mode's next
        // cursor is set, so a load with no cursor shows no bottom loader.
        getMvpView(InviteMembersMvpView::hideBottomLoader);
        if (mQuery != null) {
            if (UserRepository.mNextCursorMap.get("search") != null) {
                getMvpView(InviteMembersMvpView::showBottomLoader);
            }
            // Searching for the signed-in user's own email is refused before any query, undoing
            // the loader and loading flag set above. equals is case-sensitive, so the same email
            // in other letter case is queried normally.
            if (mQuery.equals(mAuthenticatedUserManager.getCurrentUser().getEmail())) {
                getMvpView(view -> view.showErrorCurrentUserIsInMeeting(mChannelType));
                getMvpView(InviteMembersMvpView::hideBottomLoader);
                mIsLoading = false;
                return;
            }
        } else if (UserRepository.mNextCursorMap.get("all") != null){
            getMvpView(InviteMembersMvpView::showBottomLoader);
        }
        // Runs the query on schedulerProvider.io() and delivers each emitted list on
        // schedulerProvider.ui(), where the view is updated.
        disposables.add(mUserRepository.getUsersWithFilters(mQuery, true, null, UserSortType.NAME, mAuthenticatedUserManager.getUserId())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSubscriber<List<UserRealm>>() {
                    @Override
                    public void onNext(List<UserRealm> userRealms) {
                        Log.d(TAG, "Received all users from realm");
                        if (userRealms.isEmpty()) {
                            if (mQuery != null) {
                                Pattern pattern = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
                                Matcher matcher = pattern.matcher(mQuery);
                                if (mQuery.contains("@") && !matcher.matches()) {
                                    getMvpView(InviteMembersMvpView::showInvalidEmailErrorView);
                                } else if (mQuery.contains("@") && matcher.matches()){
                                    getMvpView(InviteMembersMvpView::showInviteMembersListView);
                                    getMvpView(view -> view.addInvitedUserToList(mQuery));
                                } else {
                                    getMvpView(InviteMembersMvpView::showUserNotFoundErrorView);
                                }
                            } else {
                                getMvpView(InviteMembersMvpView::showErrorEmptyList);
                            }
                        } else {
                            getMvpView(InviteMembersMvpView::showInviteMembersListView);
                            getMvpView(view -> view.setUsersList(userRealms));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures only log and end loading; the list and other views stay as they
                        // were.
                        Log.e(TAG, "onError: ", t);
                        getMvpView(InviteMembersMvpView::hideBottomLoader);
                        mIsLoading = false;
                    }

                    @Override
                    public void onComplete() {
                        getMvpView(InviteMembersMvpView::hideBottomLoader);
                        mIsLoading = false;
                    }
                })
        );
    }

    /**
     * Only one-on-one channels need the existing-channel check; any other type just clears the
     * search box.
     */
    public void onExistingUserSelected(UserRealm user) {
        if (mChannelType.equals("one-on-one")) {
            checkIfExistingOneOnOne(user);
        } else {
            getMvpView(InviteMembersMvpView::clearSearchView);
        }
    }

    private void checkIfExistingOneOnOne(UserRealm user) {
        // The list stays disabled with a loader shown until the lookup ends; each of the three
        // outcomes re-enables it and hides the loader.
        getMvpView(InviteMembersMvpView::disableInviteMembersList);
        getMvpView(InviteMembersMvpView::showLoader);
        disposables.add(mChannelRepository.getOneOnOneWithUser(Integer.valueOf(user.getId())).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribeWith(
                new DisposableMaybeObserver<ChannelRealm>() {
                    @Override
                    public void onSuccess(ChannelRealm channelRealm) {
                        // An existing channel blocks a new one: the search and invite list are
                        // cleared and the view gets the user's details and the channel id, shown
                        // as an archived or active meeting according to isArchived.
                        Log.d(TAG, "A one on one already exists with the user");
                        getMvpView(InviteMembersMvpView::enableInviteMembersList);
                        getMvpView(InviteMembersMvpView::hideLoader);
                        getMvpView(InviteMembersMvpView::clearSearchView);
                        getMvpView(InviteMembersMvpView::clearInviteMembersList);
                        if (channelRealm.isArchived()) {
                            getMvpView(view -> view.showErrorArchivedMeeting(user.getName(), user.getEmail(), user.getAvatar(), channelRealm.getId()));
                        } else {
                            getMvpView(view -> view.showErrorExistingMeeting(user.getName(), user.getEmail(), user.getAvatar(), channelRealm.getId()));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "onError: ", t);
                        getMvpView(InviteMembersMvpView::enableInviteMembersList);
                        getMvpView(InviteMembersMvpView::hideLoader);
                    }

                    @Override
                    public void onComplete() {
                        // Completing empty means no one-on-one exists with this user, so the flow
                        // moves to the next page.
                        getMvpView(InviteMembersMvpView::enableInviteMembersList);
                        getMvpView(InviteMembersMvpView::hideLoader);
                        getMvpView(InviteMembersMvpView::clearSearchView);
                        getMvpView(InviteMembersMvpView::goToNextPageIfOneOnOne);
                    }
                }
        ));
    }

    public void setQuery(String query) {
        mQuery = query;
    }

    @Override
    public void onDestroy() {
        // Pending queries are disposed first so no callback reaches the view during the teardown
        // that follows.
        disposables.clear();
        UserRepository.destroyInstance();
        ChannelRepository.destroyInstance();
        super.onDestroy();
    }

    public void updateInviteMembersCount(int count) {
        getMvpView(view -> view.updateInviteMembersCount(count));
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public boolean isLastPage() {
        if (mQuery != null) {
            // Last page only when the map holds an explicit false for the current mode; a missing
            // entry, as before the first page arrives, counts as not last.
            return UserRepository.mHasNextMap.get("search") != null && !UserRepository.mHasNextMap.get("search");
        } else {
            return UserRepository.mHasNextMap.get("all") != null && !UserRepository.mHasNextMap.get("all");
        }
    }
}
