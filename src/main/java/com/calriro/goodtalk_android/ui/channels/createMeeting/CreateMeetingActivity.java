/*
 * Runs a three-page meeting-creation wizard, for either a one-on-one or a team meeting, in a pager
 * the user cannot swipe. onCreate builds a CreateMeetingPresenter and hands it this activity as
 * its CreateMeetingMvpView, so the presenter drives setup by calling back into methods here such
 * as setupViewPager, addFragmentsFor... and the toolbar and button toggles. The page fragments
 * report through their listener interfaces, and the activity passes those events on to the
 * presenter. Page order depends on the flow: one-on-one puts invite, then settings, then the
 * created page; team puts settings, then invite, then created. Index 2 is the created page in both
 * orders. The flow ends with RESULT_OK and a "channelId" extra, or with RESULT_CANCELED from the
 * home button.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting;

import android.animation.Animator;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.base.BaseActivity;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.existingOneOnOne.ExistingOneOnOneFragment;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers.InviteMembersFragment;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.meetingCreated.MeetingCreatedFragment;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.selectChannelSettings.ChannelSettingsFragment;
import com.calriro.goodtalk_android.ui.channels.inbox.InboxViewPager;
import com.calriro.goodtalk_android.ui.navigation.CreateMeetingParameters;
import com.calriro.goodtalk_android.ui.utilities.KeyboardUtils;

public class CreateMeetingActivity extends BaseActivity implements ChannelSettingsFragment.ChannelSettingsFragmentListener,
        InviteMembersFragment.InviteMembersFragmentListener, MeetingCreatedFragment.MeetingCreatedFragmentListener,
        ExistingOneOnOneFragment.ExistingOneOnOneFragmentListener, SearchView.OnQueryTextListener, CreateMeetingMvpView {

    private final static String TAG = CreateMeetingActivity.class.getSimpleName();

    @BindView(R.id.activity_create_meeting)
    public RelativeLayout createMeetingView;
    @BindView(R.id.background_reveal_new_color)
    public View backgroundNewColor;
    @BindView(R.id.background_reveal_old_color)
    public View backgroundOldColor;
    @BindView(R.id.show_next_page)
    public FloatingActionButton showNextPage;
    @BindView(R.id.create_meeting_toolbar)
    public Toolbar toolbar;
    @BindView(R.id.activity_create_meeting_view_pager)
    public InboxViewPager viewPager;
    @BindView(R.id.invite_members_search_view)
    SearchView inviteMembersSearchView;
    @BindView(R.id.create_meeting_activity_progress)
    ProgressBar loader;

    private CreateMeetingPresenter mPresenter;
    private CreateMeetingViewPagerAdapter mAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_create_meeting;
    }

    @Override
    protected int getSnackbarParentViewId() {
        return R.id.activity_create_meeting;
    }

    @Override
    protected boolean shouldReceivePusherEvents() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter receives this view, the application's data manager, the scheduler provider
        // and the launch parameters wrapped in CreateMeetingParameters.
        mPresenter = new CreateMeetingPresenter(this, ((GoodTalkApplication)getApplication()).getDataManager(),
                schedulerProvider, new CreateMeetingParameters(getActivityParameters()));

        // setupToolbar, setToolbarTitle and hideActionBarCloseButton all dereference
        // getSupportActionBar(), so the toolbar is installed before the presenter starts issuing
        // view calls.
        setSupportActionBar(toolbar);
        mPresenter.onCreate();
        // Defaults to the blue gradient and the first entry of ChannelSettingsHelper.avatars, so
        // the presenter holds a colour and an avatar even if the user never picks one.
        mPresenter.setDrawableResId(R.drawable.blue_ice_gradient);
        mPresenter.setTeamAvatar(ChannelSettingsHelper.avatars[0]);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down the activity.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    public void setupSearchView() {
        // Attaches this component's searchable configuration and makes the activity the query
        // listener, so the onQueryText callbacks below receive input.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        inviteMembersSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        inviteMembersSearchView.setOnQueryTextListener(this);
        //expand the search view when it is clicked
        inviteMembersSearchView.setOnClickListener(view -> CreateMeetingActivity.this.inviteMembersSearchView.onActionViewExpanded());
    }

    /*********************
     *  Click listeners  *
     *********************/

    @Override
    public void onClickSelectMeetingColor(int drawableResId, int x, int y) {
        mPresenter.onClickSelectMeetingColor(drawableResId, x, y);
    }

    public void onClickShowNextPage(View view) {
        // Moving forward hides the keyboard and animates the pager; see incrementViewPager.
        incrementViewPager();
    }

    /********************
     *  View functions  *
     ********************/

    public void setupViewPager() {
        // The adapter must exist before presenter.setupViewPager(), because the presenter fills it
        // through addFragmentsForOneOnOne or addFragmentsForTeam. It is attached to the pager only
        // after those pages are added.
        mAdapter = new CreateMeetingViewPagerAdapter(getSupportFragmentManager());

        mPresenter.setupViewPager();

        viewPager.setAdapter(mAdapter);
        // With swiping disabled, pages change only through incrementViewPager and onBackPressed. A
        // limit of 3 is at least the page count, so the adjacent pages stay alive as the position
        // moves.
        viewPager.setPagingEnabled(false);
        viewPager.setOffscreenPageLimit(3);
    }

    public void addFragmentsForOneOnOne(String teamName) {
        // One-on-one order: index 0 is invite, index 1 is channel settings, index 2 is meeting
        // created. The pages at 1 and 2 have null titles, so setToolbarTitle sets a null title for
        // them.
        final InviteMembersFragment inviteMembersFragment = InviteMembersFragment.newInstance(teamName);

        mAdapter.addFragment(inviteMembersFragment, getString(R.string.invite_member_one_on_one_action_bar_title));
        mAdapter.addFragment(new ChannelSettingsFragment(), null);
        mAdapter.addFragment(new MeetingCreatedFragment(), null);
    }

    public void addFragmentsForTeam(String teamName) {
        // Team order: index 0 is channel settings, index 1 is invite, index 2 is meeting created.
        // Methods that cast mAdapter.getItem(n) rely on this order.
        final InviteMembersFragment inviteMembersFragment = InviteMembersFragment.newInstance(teamName);

        mAdapter.addFragment(new ChannelSettingsFragment(), getString(R.string.create_team_meeting_title));
        mAdapter.addFragment(inviteMembersFragment, getString(R.string.create_team_meeting_invite_members_title));
        mAdapter.addFragment(new MeetingCreatedFragment(), null);
    }

    @Override
    public void onBackPressed() {
        // On page 1, Back returns to page 0. On page 0 the default Back closes the activity. On
        // page 2, the created page, Back does nothing, so the finished flow can be left only
        // through the toolbar or the go-to-meeting path.
        if (viewPager.getCurrentItem() > 0 && viewPager.getCurrentItem() < 2) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
        else if (viewPager.getCurrentItem() != 2) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow cancels the whole flow from any page with RESULT_CANCELED, not just one
        // step.
        if (item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void addOnPageChangeListener() {
        // Only page selection is forwarded. The presenter uses the new position to decide the
        // toolbar, buttons and search view for that page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPresenter.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void animateMeetingColor(int drawableResId, int x, int y) {
        final Drawable newColor = getResources().getDrawable(drawableResId);

        // Converts the touch point into a centre relative to the layout's position. For example, a
        // layout at x=0 touched at x=300 gives cx=300.
        int cx = Math.abs((int)createMeetingView.getX() - x);
        int cy = Math.abs((int)createMeetingView.getY() - y);

        // The diagonal is the largest distance from any point in the layout. For 1080×1920 it is
        // about 2202, so the circle covers the whole view wherever it starts.
        int finalRadius = (int) Math.hypot(createMeetingView.getWidth(), createMeetingView.getHeight());

        // The current colour is copied to the view underneath first, so the old colour stays
        // visible outside the growing circle.
        backgroundOldColor.setBackground(backgroundNewColor.getBackground());

        Animator anim = ViewAnimationUtils.createCircularReveal(backgroundNewColor, cx, cy, 0, finalRadius);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The new drawable is applied once the animation starts, so it appears only inside
                // the circle, which begins at radius 0.
                backgroundNewColor.setBackground(newColor);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim.start();
    }

    public void enableShowNextPageButton() {
        showNextPage.setEnabled(true);
    }

    public void disableShowNextPageButton() {
        showNextPage.setEnabled(false);
    }

    public void setupToolbar(int titleId) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(titleId);
    }

    public void setupToolbar(String title) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    public void setToolbarTitle(int position) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mAdapter.getPageTitle(position));
    }

    public void showInviteMembersToolbarView() {
        findViewById(R.id.create_meeting_invite_members_info_container).setVisibility(View.VISIBLE);
    }

    public void hideInviteMembersToolbarView() {
        findViewById(R.id.create_meeting_invite_members_info_container).setVisibility(View.GONE);
    }

    public void setMembersAddedCount(final int membersCount) {
        SoapBoxTextView inviteMembersCount = findViewById(R.id.invite_members_count);

        // Exactly 1 uses the singular string. Any other count, including 0, is formatted into the
        // plural string; for example, 3 produces the plural text with 3.
        if (membersCount == 1) {
            inviteMembersCount.setText(R.string.invite_member_count_person);
        } else {
            inviteMembersCount.setText(String.format(getString(R.string.invite_member_count_people), membersCount));
        }
    }

    public void initMembersCount() {
        SoapBoxTextView inviteMembersCount = findViewById(R.id.invite_members_count);
        // Resets the label to 0 people and disables the clear-list button so that clicks are
        // ignored until enableCountLabel is called.
        inviteMembersCount.setText(String.format(getString(R.string.invite_member_count_people), 0));
        disableCountLabel();
    }

    /**
     * Call the {@link InviteMembersFragment} method to clear the invite members page RecyclerView
     */
    @OnClick(R.id.invite_members_clear_list)
    public void onClickClearInviteMembersList(SoapBoxTextView clearList) {
        // A click acts only while the button is enabled. It then reads adapter index 1, which is
        // the invite page in the team order.
        if (clearList.isEnabled()) {
            ((InviteMembersFragment) mAdapter.getItem(1)).clearInviteMembersList();
        }
    }

    @Override
    public void clearInviteMembersList() {
        ((InviteMembersFragment) mAdapter.getItem(viewPager.getCurrentItem())).clearInviteMembersList();
    }

    public void enableCountLabel() {

        SoapBoxTextView clearInviteMembersListButton = findViewById(R.id.invite_members_clear_list);
        clearInviteMembersListButton.setEnabled(true);
    }

    public void disableCountLabel() {
        SoapBoxTextView clearInviteMembersListButton = findViewById(R.id.invite_members_clear_list);
        clearInviteMembersListButton.setEnabled(false);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering runs only when the visible page is the invite page. Returning false leaves the
        // SearchView's default submit handling in place.
        Fragment fragment = mAdapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof InviteMembersFragment) {
            ((InviteMembersFragment)fragment).filterUsers(query);
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Fragment fragment = mAdapter.getItem(viewPager.getCurrentItem());
        // Typing does not filter until submit. Only clearing the text resets the filter, by
        // passing null.
        if (fragment instanceof InviteMembersFragment && TextUtils.isEmpty(newText)) {
            ((InviteMembersFragment)fragment).filterUsers(null);
        }
        return false;
    }

    @Override
    public void clearSearchView() {
        // The query is reset only when it is non-empty, and it is not submitted, so
        // onQueryTextChange sees the empty text and drops the filter.
        if (inviteMembersSearchView.getQuery().length() > 0) {
            inviteMembersSearchView.setQuery("", false);
        }
    }

    @Override
    public void showSearchView() {
        inviteMembersSearchView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchView() {
        inviteMembersSearchView.setVisibility(View.GONE);
    }

    public void hideShowNextPageButton() {
        showNextPage.setVisibility(View.GONE);
    }

    public void showShowNextPageButton() {
        showNextPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupMeetingCreatedPageForTeam() {
        // Uses the team indices: 0 is settings, 1 is invite, 2 is created. The selected users and
        // team name are stored in the presenter before the created page is filled in.
        final MeetingCreatedFragment fragment = (MeetingCreatedFragment)mAdapter.getItem(2);
        final ChannelSettingsFragment channelSettingsFragment = ((ChannelSettingsFragment)mAdapter.getItem(0));
        final InviteMembersFragment inviteMembersFragment = ((InviteMembersFragment)mAdapter.getItem(1));

        mPresenter.setSelectedUsers(inviteMembersFragment.getSelectedUserList());
        mPresenter.setTeamName(channelSettingsFragment.getTeamName());

        fragment.showTeamAvatar();
        fragment.hideOneOnOneAvatar();
        fragment.setMeetingTitle(R.string.invite_members_team_created_title);
        fragment.showInviteMembersCountView();
        fragment.setTeamAvatar(channelSettingsFragment.getTeamAvatar());
        fragment.setTeamName(channelSettingsFragment.getTeamName());
        fragment.setMemberCount(inviteMembersFragment.getSelectedMembersCount());
    }

    @Override
    public void setupMeetingCreatedPageForOneOnOne(String teamName) {
        // Uses the one-on-one indices: 0 is invite, 2 is created.
        final MeetingCreatedFragment fragment = ((MeetingCreatedFragment)mAdapter.getItem(2));
        final InviteMembersFragment inviteMembersFragment = ((InviteMembersFragment)mAdapter.getItem(0));

        mPresenter.setSelectedUsers(inviteMembersFragment.getSelectedUserList());

        fragment.hideTeamAvatar();
        fragment.setTeamName(teamName);
        fragment.showOneOnOneAvatar();
        fragment.hideInviteMembersCountView();
        fragment.setMeetingTitle(R.string.invite_member_one_on_one_created);
        // The avatar is the upper-cased first character of the name; for example, "dana" becomes
        // "D". teamName must therefore be non-null and non-empty.
        fragment.setOneOnOneAvatar(String.valueOf(teamName.toUpperCase().charAt(0)));
    }

    @Override
    public void onSetMeetingAvatar(String meetingAvatar) {
        // Stores the avatar chosen on the settings page in the presenter.
        mPresenter.setTeamAvatar(meetingAvatar);
    }

    @Override
    public void disableGoToMeetingButton() {
        ((MeetingCreatedFragment)mAdapter.getItem(2)).disableGoToMeetingButton();
    }

    @Override
    public void enableGoToMeetingButton() {
        ((MeetingCreatedFragment)mAdapter.getItem(2)).enableGoToMeetingButton();
    }

    @Override
    public void setGoToMeetingViewStartAnimation() {
        ((MeetingCreatedFragment)mAdapter.getItem(2)).setGoToMeetingStartAnimation();
    }

    @Override
    public void setGoToMeetingViewRevertAnimation() {
        ((MeetingCreatedFragment)mAdapter.getItem(2)).setGoToMeetingRevertAnimation();
    }

    public void hideActionBarCloseButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void goToMeeting() {
        // The no-argument form hands control to the presenter. The int form below is the path that
        // finishes the activity.
        mPresenter.goToMeeting();
    }

    @Override
    public void goToMeeting(int channelId) {
        finishActivityWithResultOk(channelId);
    }

    public void finishActivityWithResultOk(int channelId) {
        // The caller receives RESULT_OK and reads the channel id from the "channelId" extra.
        final Intent intent = new Intent();
        intent.putExtra("channelId", channelId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void goToNextPageIfOneOnOne() {
        mPresenter.goToNextPageIfOneOnOne();
    }

    @Override
    public void incrementViewPager() {
        // The keyboard is hidden before the page changes, so it does not stay over the next page.
        // The move is animated.
        KeyboardUtils.hideKeyboard(this);
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    @Override
    public void setupChannelSettingsForOneOnOne(String name) {
        ((ChannelSettingsFragment)mAdapter.getItem(1)).setupChannelSettingsForOneOnOne(name);

    }

    public void setSelectedUsers() {
        Fragment fragment = mAdapter.getItem(0);
        // Index 0 is the invite page only in the one-on-one order. In the team order the
        // instanceof check fails and nothing is stored.
        if (fragment instanceof InviteMembersFragment) {
            mPresenter.setSelectedUsers(((InviteMembersFragment) fragment).getSelectedUserList());
        }
    }

    public void animateMeetingCreatedSparkles() {
        Fragment fragment = mAdapter.getItem(2);
        // The check avoids a cast failure if index 2 holds another fragment type.
        if (fragment instanceof MeetingCreatedFragment) {
            ((MeetingCreatedFragment)fragment).animateSparkles();
        }
    }

    @Override
    public void hideLoading() {
        loader.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loader.setVisibility(View.VISIBLE);
    }
}
