/*
 * Shows a searchable, paged list of users for choosing meeting invitees, and serves as the view
 * that InviteMembersPresenter drives. The host context must implement
 * InviteMembersFragmentListener, which receives the selected count, loader state, next-button and
 * count-label state, and search-view resets. onCreateView binds the views and creates the
 * presenter from the application's managers and the channelType argument. mAdapter is only
 * assigned in setupListView, so every method that touches the adapter needs that call to have
 * happened first. Row clicks come back from the adapter, update the adapter's selected list, and
 * then pass the new size to the presenter.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.PaginationScrollListener;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.existingOneOnOne.ExistingOneOnOneFragment;

import java.util.List;

public class InviteMembersFragment extends Fragment implements InviteMembersMvpView,
        InviteMembersAdapter.InviteMembersAdapterListener {
    private final static String TAG = InviteMembersFragment.class.getSimpleName();

    @BindView(R.id.invite_members_recycler_view) public RecyclerView inviteMembersRecyclerView;
    @BindView(R.id.error_user_not_found) public View errorUserNotFoundView;
    @BindView(R.id.error_invalid_email) public View errorInvalidEmail;
    @BindView(R.id.error_empty_list) public View errorEmptyList;
    @BindView(R.id.error_current_user_is_in_meeting) public View errorCurrentUserIsInMeeting;

    private InviteMembersPresenter mPresenter;
    private InviteMembersAdapter mAdapter;

    private InviteMembersFragmentListener mListener;

    private Unbinder mUnbinder;

    /**
     * Stores channelType under the "channelType" key that onCreateView reads back; a fragment
     * created without this factory has no arguments, and getArguments() would be null there.
     */
    public static InviteMembersFragment newInstance(String channelType) {
        InviteMembersFragment fragment = new InviteMembersFragment();
        Bundle args = new Bundle();
        args.putString("channelType", channelType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is checked here, before any view work, so a host that lacks the listener fails
        // at attach time rather than on the first count update.
        if ((context instanceof InviteMembersFragmentListener)) {
            this.mListener = (InviteMembersFragmentListener) context;
        } else {
            throw new RuntimeException(context + "must implement InviteMembersFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_members, container, false);
        // Views are bound before the presenter exists, so any view method the presenter calls from
        // onCreate finds the bound fields already set.
        mUnbinder = ButterKnife.bind(this, view);

        GoodTalkApplication app = (GoodTalkApplication) getActivity().getApplication();
        mPresenter = new InviteMembersPresenter(this, app.getDataManager(), getArguments().getString("channelType"), app.getSchedulerProviderManager(),
                app.getAuthenticatedUserManager());
        mPresenter.onCreate();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets all five bound view fields back to null, so no view method that touches
        // them can run after this point.
        mUnbinder.unbind();
        mPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public InviteMembersMvpView setUsersList(List<UserRealm> usersList) {
        // Appends through the adapter, so setupListView must already have created mAdapter.
        mAdapter.onAddExistingUsers(usersList);
        return this;
    }

    @Override
    public InviteMembersMvpView setupListView() {
        // The fragment passes itself to the adapter as its InviteMembersAdapterListener.
        mAdapter = new InviteMembersAdapter(this, getContext());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        inviteMembersRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Row insertions and removals each animate for 300 ms.
        itemAnimator.setAddDuration(300);
        itemAnimator.setRemoveDuration(300);
        inviteMembersRecyclerView.setItemAnimator(itemAnimator);
        inviteMembersRecyclerView.setAdapter(mAdapter);

        // Paging is left to the presenter: loading more re-runs getUsersWithFilters with the
        // stored filter, and the presenter's isLastPage and isLoading answer the listener's
        // checks.
        inviteMembersRecyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            public void loadMoreItems() {
                mPresenter.getUsersWithFilters();
            }

            @Override
            public boolean isLastPage() {
                return mPresenter.isLastPage();
            }

            @Override
            public boolean isLoading() {
                return mPresenter.isLoading();
            }
        });

        return this;
    }

    @Override
    public InviteMembersMvpView updateInviteMembersCount(int membersCount) {
        // The host always gets the count, and the button and label follow it: 3 enables both, and
        // 0 disables both.
        mListener.setMembersAddedCount(membersCount);

        if (membersCount > 0) {
            mListener.enableShowNextPageButton();
            mListener.enableCountLabel();
        } else {
            mListener.disableShowNextPageButton();
            mListener.disableCountLabel();
        }

        return this;
    }

    @Override
    public void clearInviteMembersList() {
        // Clears the adapter's checked selection and puts the host in the same state as a count of
        // 0, without going through the presenter.
        mAdapter.clearCheckedList();
        mListener.setMembersAddedCount(0);
        mListener.disableShowNextPageButton();
        mListener.disableCountLabel();
    }

    @Override
    public void filterUsers(String query) {
        // The query is stored first so that the fetch which follows uses the new filter.
        mPresenter.setQuery(query);
        mPresenter.getUsersWithFilters();
    }

    @Override
    public InviteMembersMvpView showUserNotFoundErrorView() {
        // Each show method sets exactly one of the list and the four error views to VISIBLE and
        // the rest to GONE, so a new state view has to be handled in all of them.
        inviteMembersRecyclerView.setVisibility(View.GONE);
        errorUserNotFoundView.setVisibility(View.VISIBLE);
        errorInvalidEmail.setVisibility(View.GONE);
        errorEmptyList.setVisibility(View.GONE);
        errorCurrentUserIsInMeeting.setVisibility(View.GONE);
        return this;
    }

    @Override
    public InviteMembersMvpView showInvalidEmailErrorView() {
        inviteMembersRecyclerView.setVisibility(View.GONE);
        errorUserNotFoundView.setVisibility(View.GONE);
        errorInvalidEmail.setVisibility(View.VISIBLE);
        errorEmptyList.setVisibility(View.GONE);
        errorCurrentUserIsInMeeting.setVisibility(View.GONE);
        return this;
    }

    @Override
    public InviteMembersMvpView showInviteMembersListView() {
        inviteMembersRecyclerView.setVisibility(View.VISIBLE);
        errorUserNotFoundView.setVisibility(View.GONE);
        errorInvalidEmail.setVisibility(View.GONE);
        errorEmptyList.setVisibility(View.GONE);
        errorCurrentUserIsInMeeting.setVisibility(View.GONE);
        return this;
    }

    @Override
    public void disableInviteMembersList() {
        mAdapter.setClickable(false);
    }

    @Override
    public void enableInviteMembersList() {
        mAdapter.setClickable(true);
    }

    @Override
    public void showBottomLoader() {
        mAdapter.addBottomLoader();
    }

    @Override
    public void hideBottomLoader() {
        mAdapter.removeBottomLoader();
    }

    @Override
    public InviteMembersMvpView showErrorEmptyList() {
        inviteMembersRecyclerView.setVisibility(View.GONE);
        errorUserNotFoundView.setVisibility(View.GONE);
        errorInvalidEmail.setVisibility(View.GONE);
        errorEmptyList.setVisibility(View.VISIBLE);
        errorCurrentUserIsInMeeting.setVisibility(View.GONE);
        return this;
    }

    @Override
    public InviteMembersMvpView showErrorArchivedMeeting(String userFirstname, String userEmail, String userPhoto, int channelId) {
        // showErrorArchivedMeeting and showErrorExistingMeeting differ only in the last argument
        // to ExistingOneOnOneFragment.newInstance, 0 here and 1 there. Both show the fragment with
        // its simple class name as the tag.
        ExistingOneOnOneFragment fragment = ExistingOneOnOneFragment.newInstance(userFirstname, userEmail,
                userPhoto, channelId, 0);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragment.show(fragmentManager, ExistingOneOnOneFragment.class.getSimpleName());
        return this;
    }

    @Override
    public InviteMembersMvpView showErrorExistingMeeting(String userFirstname, String userEmail, String userPhoto, int channelId) {
        ExistingOneOnOneFragment fragment = ExistingOneOnOneFragment.newInstance(userFirstname, userEmail,
                userPhoto, channelId, 1);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragment.show(fragmentManager, ExistingOneOnOneFragment.class.getSimpleName());
        return this;
    }

    @Override
    public void addInvitedUserToList(String userEmail) {
        mAdapter.onAddInvitedUsers(userEmail);
    }

    @Override
    public void clearSearchView() {
        mListener.clearSearchView();
    }

    @Override
    public InviteMembersMvpView showErrorCurrentUserIsInMeeting(String channelType) {
        String message;
        // Only the exact string "one-on-one" picks the one-on-one message, and any other channel
        // type gets the general meeting message. A null type throws here.
        if (channelType.equals("one-on-one")) {
            message = getString(R.string.invite_members_already_in_one_on_one_error);
        } else {
            message = getString(R.string.invite_members_already_in_meeting_error);
        }

        ((SoapBoxTextView) errorCurrentUserIsInMeeting.findViewById(R.id.already_in_one_on_one_error)).setText(message);

        inviteMembersRecyclerView.setVisibility(View.GONE);
        errorUserNotFoundView.setVisibility(View.GONE);
        errorInvalidEmail.setVisibility(View.GONE);
        errorEmptyList.setVisibility(View.GONE);
        errorCurrentUserIsInMeeting.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void goToMeeting(int channelId) {
        // Hands channelId back to whatever started this activity, as RESULT_OK with a "channelId"
        // extra, then closes the hosting activity.
        Intent data = new Intent();
        data.putExtra("channelId", channelId);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void showLoader() {
        mListener.showLoading();
    }

    @Override
    public void hideLoader() {
        mListener.hideLoading();
    }

    @Override
    public void onEditEmployeeClicked(UserRealm userRealm) {
        // Do nothing
    }

    @Override
    public void onEditManagerClicked(UserRealm userRealm) {
        // Do nothing
    }

    @Override
    public void onExistingUserClicked(UserRealm user) {
        // The adapter records the selection before the count is read, so the size passed on
        // already reflects this click.
        mAdapter.onAddSelectedUser(user);
        mPresenter.onExistingUserSelected(user);
        mPresenter.updateInviteMembersCount(mAdapter.getSelectedUsers().size());
    }

    @Override
    public void onInvitedUserClicked(String invitedUser) {
        // Invited users go only to the adapter, not the presenter. After the count update, the
        // host's goToNextPageIfOneOnOne and clearSearchView run in that order.
        mAdapter.onAddSelectedUser(invitedUser);
        mPresenter.updateInviteMembersCount(mAdapter.getSelectedUsers().size());
        mListener.goToNextPageIfOneOnOne();
        mListener.clearSearchView();
    }

    @Override
    public void goToNextPageIfOneOnOne() {
        mListener.goToNextPageIfOneOnOne();
    }

    /**
     * Both accessors read from the adapter's selection, so they need setupListView to have run.
     */
    public int getSelectedMembersCount() {
        return mAdapter.getSelectedUsers().size();
    }

    public List<InviteMembersBaseListObject> getSelectedUserList() {
        return mAdapter.getSelectedUsers();
    }

    /**
     * This can be called before the view exists, and the check skips it then. Once visible, the
     * next button is re-synced to whether anything is selected, while the count label is left as
     * it is.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null && isVisibleToUser) {
            if (mAdapter.getSelectedUsers().size() > 0) {
                mListener.enableShowNextPageButton();
            } else {
                mListener.disableShowNextPageButton();
            }
        }
    }

    /**
     * Callbacks the host must implement, checked in onAttach; this fragment drives the host's
     * count label, next button, loader and search view only through these.
     */
    public interface InviteMembersFragmentListener {
        void setMembersAddedCount(int count);
        void showLoading();
        void hideLoading();
        void enableCountLabel();
        void disableCountLabel();
        void enableShowNextPageButton();
        void disableShowNextPageButton();
        void goToNextPageIfOneOnOne();
        void clearSearchView();
    }
}
