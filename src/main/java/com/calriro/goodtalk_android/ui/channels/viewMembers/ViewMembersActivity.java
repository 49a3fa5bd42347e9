/*
 * Runs the screen that lists a channel's members, split into managers and employees, and acts as
 * the view half of a presenter pairing. onCreate builds a ViewMembersPresenter with this activity
 * as its view and calls its onCreate. From then on, user input (back, menu items, pull-to-refresh,
 * scrolling, search, edit dialogs) is forwarded to the presenter, and the presenter's updates are
 * applied through InviteMembersAdapter. mAdapter stays null until setupViewMembersRecyclerView
 * runs, so every method that delegates to the adapter assumes that call came first. mToolBarState
 * links setToolBarState to onCreateOptionsMenu.
 */
package com.calriro.goodtalk_android.ui.channels.viewMembers;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.ui.EmptyStateRecyclerView;
import com.calriro.goodtalk_android.ui.SnackbarManager;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.base.BaseActivity;
import com.calriro.goodtalk_android.ui.channels.PaginationScrollListener;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers.InviteMembersAdapter;
import com.calriro.goodtalk_android.ui.utilities.BottomSheetDialogUtils;

import java.util.List;

public class ViewMembersActivity extends BaseActivity
        implements ViewMembersMvpView, InviteMembersAdapter.InviteMembersAdapterListener,
        SearchView.OnQueryTextListener {

    private static final String TAG = "ViewMembersActivity";
    /**
     * Created in initPresenter; protected so a subclass can replace how it is built.
     */
    protected ViewMembersPresenter mPresenter;
    private SnackbarManager mSnackbarManager;
    /**
     * Assigned only through initializeAdapter, which setupViewMembersRecyclerView calls.
     */
    protected InviteMembersAdapter mAdapter;
    /**
     * Read every time the options menu is rebuilt; only setToolBarState changes it afterwards.
     */
    private int mToolBarState = ViewMembersPresenter.HIDE_MENU;

    /**
     * The layout's refreshing spinner also serves as the main loader through showLoader and
     * hideLoader.
     */
    @BindView(R.id.view_members_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshListener;
    @BindView(R.id.view_members_recycler_view)
    EmptyStateRecyclerView viewMembersRecyclerView;
    @BindView(R.id.view_members_toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_members_toolbar_progress)
    ProgressBar toolbarProgress;
    @BindView(R.id.view_members_count)
    SoapBoxTextView viewMembersCount;
    @BindView(R.id.view_members_search_view)
    SearchView viewMembersSearchView;
    @BindView(R.id.view_members_empty_view)
    View emptyView;
    /**
     * Anchor view for the snackbars raised by showError.
     */
    @BindView(R.id.activity_view_members)
    View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The snackbar manager is created before initPresenter, so it already exists when the
        // presenter's onCreate runs.
        mSnackbarManager = new SnackbarManager();
        initPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_view_members;
    }

    @Override
    protected int getSnackbarParentViewId() {
        // Errors on this screen go through showError with rootView as the anchor instead of using
        // this id.
        return 0;
    }

    /**
     * The DataManager and AuthenticatedUserManager come from the application object, the screen
     * parameters are wrapped from getActivityParameters, and schedulerProvider is inherited. The
     * presenter's onCreate is called right after construction. Protected so subclasses can swap
     * the presenter.
     */
    protected void initPresenter() {
        DataManager dataManager = ((GoodTalkApplication) getApplicationContext()).getDataManager();

        ViewMembersParameters viewMembersParameters = new ViewMembersParameters(getActivityParameters());

        AuthenticatedUserManager authenticatedUserManager = ((GoodTalkApplication) getApplication()).getAuthenticatedUserManager();

        mPresenter = new ViewMembersPresenter(this, dataManager, authenticatedUserManager,
                schedulerProvider, viewMembersParameters);
        mPresenter.onCreate();
    }

    @Override
    protected boolean shouldReceivePusherEvents() {
        return false;
    }

    @Override
    public void setupToolbar(int stringResource) {
        toolbar.setTitle(stringResource);
        // setSupportActionBar must come before getSupportActionBar, which would otherwise return
        // no toolbar to enable the up arrow on.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void superOnBackPressed() {
        // onBackPressed is overridden to go to the presenter, so this is the only route to the
        // platform's default back handling.
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.view_members_menu, menu);
        MenuItem addMembers = menu.findItem(R.id.add_members);
        MenuItem saveChanges = menu.findItem(R.id.save_members);
        // State 0 shows "add", states 1 and 2 show "save" (disabled in state 2)
        addMembers.setVisible(mToolBarState == ViewMembersPresenter.SHOW_ADD_USERS_MENU_ITEM);
        saveChanges.setVisible(mToolBarState == ViewMembersPresenter.SHOW_SAVE_USERS_MENU_ITEM || mToolBarState == ViewMembersPresenter.DISABLE_SAVE_USERS_MENU_ITEM);
        saveChanges.setEnabled(!(mToolBarState == ViewMembersPresenter.DISABLE_SAVE_USERS_MENU_ITEM));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void setToolBarState(int toolBarState) {
        mToolBarState = toolBarState;
        // invalidateOptionsMenu makes onCreateOptionsMenu run again, which re-reads the new state
        // and updates the two items' visibility and enabled flag.
        invalidateOptionsMenu();
    }

    @Override
    public void setupSwipeRefreshListener() {
        // Pull-to-refresh is forwarded to the presenter with an argument of 0.
        swipeRefreshListener.setOnRefreshListener(() -> mPresenter.onRefreshMembersList(0));
    }

    @Override
    public void showToolbarLoader() {
        toolbarProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideToolbarLoader() {
        toolbarProgress.setVisibility(View.GONE);
    }

    @Override
    public void clearMembersList() {
        mAdapter.refreshMembersLists();
    }

    @Override
    public void setEditMode(boolean editMode) {
        mAdapter.setInEditMode(editMode);
    }

    /**
     * super is deliberately not called. The presenter decides whether to leave, and leaving goes
     * through superOnBackPressed.
     */
    @Override
    public void onBackPressed() {
        mPresenter.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity's own teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item id, including the toolbar's up arrow, goes to the presenter first.
        mPresenter.onOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setupSearchView() {
        // Searchable configuration is looked up for this activity's component, and text events
        // come back to onQueryTextSubmit and onQueryTextChange here.
        SearchManager searchManager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);
        viewMembersSearchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        viewMembersSearchView.setOnQueryTextListener(this);
    }

    /**
     * A new adapter is created on every call. A null manager flag leaves the adapter's default
     * setting untouched. Add and remove animations run for 300 ms each.
     */
    @Override
    public void setupViewMembersRecyclerView(Boolean manager) {
        initializeAdapter();

        if (manager != null) {
            mAdapter.setManager(manager);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        viewMembersRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(300);
        itemAnimator.setRemoveDuration(300);
        viewMembersRecyclerView.setEmptyView(emptyView);
        viewMembersRecyclerView.setItemAnimator(itemAnimator);
        viewMembersRecyclerView.setAdapter(mAdapter);

        // Pagination asks the presenter whether it is loading or at the last page before it asks
        // the presenter for more items.
        viewMembersRecyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            public void loadMoreItems() {
                mPresenter.onLoadMoreItems();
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
    }

    protected void initializeAdapter() {
        // This activity is passed as both constructor arguments.
        mAdapter = new InviteMembersAdapter(this, this);
    }

    @OnClick(R.id.view_members_search_view)
    public void onSearchViewClicked() {
        // Tapping anywhere on the collapsed search view expands it.
        viewMembersSearchView.onActionViewExpanded();
    }

    @Override
    public void setAllUsersList(List<UserRealm> allUsersList) {
        mAdapter.onAddExistingUsers(allUsersList);
    }

    @Override
    public void showLoader() {
        swipeRefreshListener.setRefreshing(true);
    }

    @Override
    public void hideLoader() {
        swipeRefreshListener.setRefreshing(false);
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
    public void setManagersList(List<UserRealm> userRealmList) {
        mAdapter.setManagers(userRealmList);
    }

    @Override
    public void setEmployeesList(List<UserRealm> userRealmList) {
        mAdapter.setEmployees(userRealmList);
    }

    @Override
    public void setMembersCount(Integer count) {
        // A null count leaves the counter unchanged instead of hiding it. A count of 1 uses the
        // singular format, and any other value, such as 0 or 5, uses the plural one.
        if (count != null) {
            viewMembersCount.setVisibility(View.VISIBLE);
            String stringFormat = count == 1 ? getString(R.string.members_count_member) : getString(R.string.members_count_members);
            String stringCount = String.format(stringFormat, count);
            viewMembersCount.setText(stringCount);
        }
    }

    @Override
    public void setIsManager(boolean isManager) {
        mAdapter.setManager(isManager);
    }

    @Override
    public void onExistingUserClicked(UserRealm userRealm) {
        mAdapter.onAddSelectedUser(userRealm);
    }

    @Override
    public void clearSelectedUsers() {
        mAdapter.clearCheckedList();
    }

    @Override
    public void onAddSelectedUsersToChannel() {
        mPresenter.onInviteSelectedUsers(mAdapter.getSelectedUsers());
    }

    @Override
    public void onInvitedUserClicked(String email) {
        // The email is added to the selection and then the search box is emptied, which also
        // resets the filter through onQueryTextChange.
        mAdapter.onAddSelectedUser(email);
        clearSearchView();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering happens only on submit. Returning false keeps the SearchView's default submit
        // handling.
        mPresenter.filterUsers(query);
        return false;
    }

    @Override
    public void addInvitedUserToList(String email) {
        mAdapter.onAddInvitedUsers(email);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing does not filter. Only clearing the text calls filterUsers with null, which undoes
        // a previous filter.
        if (TextUtils.isEmpty(newText)) {
            mPresenter.filterUsers(null);
        }
        return false;
    }

    @Override
    public void setEmptyView(int textResource) {
        // emptyView is assumed to be a ViewGroup. Every child is hidden, and then the view with
        // the given id, looked up across the whole activity, is shown.
        for (int i = 0; i < ((ViewGroup) emptyView).getChildCount(); i++) {
            ((ViewGroup) emptyView).getChildAt(i).setVisibility(View.GONE);
        }
        findViewById(textResource).setVisibility(View.VISIBLE);
    }

    @Override
    public void setQuery(String query) {
        mAdapter.setQuery(query);
    }

    @Override
    public void clearSearchView() {
        // The guard skips the reset when the box is already empty. When setQuery does clear the
        // text, onQueryTextChange fires with empty text and clears the filter. Passing false keeps
        // it from submitting.
        if (viewMembersSearchView.getQuery().length() > 0) {
            viewMembersSearchView.setQuery("", false);
        }
    }

    /**
     * The bottom sheet offers two actions. Each one first removes the user from the adapter's
     * managers list, then hands the user and that removal's return value to the presenter, and
     * then dismisses the sheet.
     */
    @Override
    public void onEditManagerClicked(UserRealm user) {
        View dialogView = LayoutInflater.from(this).
                inflate(R.layout.dialog_view_members_edit_manager, null);

        BottomSheetDialog dialog = BottomSheetDialogUtils.showDialog(null, dialogView, this);

        dialogView.findViewById(R.id.view_members_remove_manager).setOnClickListener(view -> {
            mPresenter.removeUserAsManager(user, mAdapter.removeUserFromManagersList(user));
            dialog.dismiss();
        });

        dialogView.findViewById(R.id.view_members_remove_user).setOnClickListener(view -> {
            // The "manager" tag separates this path from the employee dialog's removal, which
            // passes "employee".
            mPresenter.removeUserFromTeam(user, "manager", mAdapter.removeUserFromManagersList(user));
            dialog.dismiss();
        });
    }

    /**
     * This mirrors the manager dialog, but the user is removed from the adapter's employees list
     * before the presenter is told to promote or remove them.
     */
    @Override
    public void onEditEmployeeClicked(UserRealm user) {
        View dialogView = LayoutInflater.from(this).
                inflate(R.layout.dialog_view_members_edit_employee, null);

        BottomSheetDialog dialog = BottomSheetDialogUtils.showDialog(null, dialogView, this);

        dialogView.findViewById(R.id.view_members_make_manager).setOnClickListener(view -> {
            mPresenter.makeUserManager(user, mAdapter.removeUserFromEmployeesList(user));
            dialog.dismiss();
        });

        dialogView.findViewById(R.id.view_members_remove_user).setOnClickListener(view -> {
            mPresenter.removeUserFromTeam(user, "employee", mAdapter.removeUserFromEmployeesList(user));
            dialog.dismiss();
        });
    }

    @Override
    public void addUserToManagersList(UserRealm user, int position) {
        mAdapter.addUserToManagersList(user, position);
    }

    @Override
    public void removeUserFromEmployeesList(UserRealm user) {
        mAdapter.removeUserFromEmployeesList(user);
    }

    @Override
    public void addUserToEmployeesList(UserRealm user, int position) {
        mAdapter.addUserToEmployeesList(user, position);
    }

    @Override
    public void removeUserFromManagersList(UserRealm user) {
        mAdapter.removeUserFromManagersList(user);
    }

    @Override
    public void disableMembersList() {
        // Stops rows from reacting to taps, typically while a change is in progress, until
        // enableMembersList restores it.
        mAdapter.setClickable(false);
    }

    @Override
    public void enableMembersList() {
        mAdapter.setClickable(true);
    }

    @Override
    public void showError(int errorResourceId) {
        // The third argument is passed as 0.
        mSnackbarManager.show(rootView, errorResourceId, 0);
    }
}
