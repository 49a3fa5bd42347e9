/*
 * Hosts the main screen: a bottom navigation bar, a toolbar, a create-agenda button and one
 * fragment container whose content replaceFragment swaps. User events, push broadcasts, new
 * intents and activity results are all passed to NavigationPresenter. The presenter then calls
 * back through the NavigationMvpView methods to attach fragments, show or dismiss dialogs, or
 * launch other activities through ActivityNavigationHelper. Fragments and dialogs are found again
 * by string tags, so the tag used to show one must match the tag used to look it up. The push
 * receiver is registered only between onStart and onStop.
 */
package com.calriro.goodtalk_android.ui.nav;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.BulkChannel;
import com.calriro.goodtalk_android.data.local.Configurations;
import com.calriro.goodtalk_android.data.pushNotifications.utilities.PayloadParser;
import com.calriro.goodtalk_android.ui.account.AccountFragment;
import com.calriro.goodtalk_android.ui.base.BaseActivity;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarProvider.CalendarProviderFragment;
import com.calriro.goodtalk_android.ui.channels.channelsList.ChannelsListFragment;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.CreateMeetingFragment;
import com.calriro.goodtalk_android.ui.channels.welcome.WelcomeFragment;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.CalendarEventsParameters;
import com.calriro.goodtalk_android.ui.navigation.ChannelsParameters;
import com.calriro.goodtalk_android.ui.navigation.CreateMeetingParameters;
import com.calriro.goodtalk_android.ui.navigation.NavigationParameters;
import com.calriro.goodtalk_android.ui.navigation.ReviewMeetingsParameters;
import com.calriro.goodtalk_android.ui.navigation.SignInOptionsParameters;
import com.calriro.goodtalk_android.ui.todayNextStep.TodayNextStepFragment;
import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;

public class NavigationActivity extends BaseActivity
        implements NavigationMvpView, BottomNavigationView.OnNavigationItemSelectedListener,
        CreateMeetingFragment.CreateMeetingFragmentListener,
        CalendarProviderFragment.CalendarProviderFragmentListener,
        ChannelsListFragment.ChannelsListFragmentListener,
        WelcomeFragment.WelcomeFragmentListener,
        AccountFragment.AccountFragmentListener,
        TodayNextStepFragment.TodayNextStepFragmentListener {

    private static final String TAG = "NavigationActivity";


    /**
     * Receives push events from Pusher
     */
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Broadcasts without extras are ignored. Of the types containing "pusher", only
            // "channel-updated-pusher" has a case, and it asks the presenter to handle the channel
            // update; every other type falls through the switch and does nothing.
            if (intent != null && intent.getExtras() != null) {
                final String type = PayloadParser.getType(intent.getExtras());
                if (type.contains("pusher")) {
                    switch (type) {
                        case "channel-updated-pusher":
                            presenter.onChannelUpdatedFromPusher();
                            break;
                    }
                }
            }
        }
    };

    @BindView(R.id.navigation_activity_root_view)
    public ViewGroup navigationActivity;

    @BindView(R.id.navigation_activity_bottom_navigation_view)
    BottomNavigationView navigationView;

    @BindView(R.id.navigation_activity_toolbar)
    Toolbar toolbar;

    @BindView(R.id.navigation_activity_create_agenda)
    FloatingActionButton createAgendaButton;

    /**
     * Created in onCreate and reused for every activity launch this screen makes, so the request
     * codes it is given come back in onActivityResult.
     */
    private ActivityNavigationHelper activityNavigationHelper;
    private NavigationPresenter presenter;


    //region Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper and presenter are assigned before presenter.onCreate runs, so any callback
        // the presenter makes from there finds both fields set.
        super.onCreate(savedInstanceState);

        activityNavigationHelper = new ActivityNavigationHelper();

        final Configurations configurations = ((GoodTalkApplication) getApplication()).getConfigurations();
        presenter = new NavigationPresenter(
                this,
                authenticatedUserManager,
                pushNotificationDeviceManager,
                dataManager,
                schedulerProvider,
                configurations
        );

        presenter.onCreate();
    }

    @Override
    public void setupNavigationView() {
        // The listener is attached before the initial selection, so selecting the agendas tab here
        // also goes through onNavigationItemSelected and reaches the presenter.
        navigationView.setOnNavigationItemSelectedListener(this);
        navigationView.setSelectedItemId(R.id.main_nav_agendas);
    }

    @Override
    public void showUpgradeNavigationTab() {
        // The upgrade tab always exists in the menu and only its visibility changes; the presenter
        // decides when to call this method or hideUpgradeNavigationTab.
        final MenuItem upgradeNavigationTab = navigationView.getMenu().findItem(R.id.main_nav_upgrade);
        upgradeNavigationTab.setVisible(true);
    }

    @Override
    public void hideUpgradeNavigationTab() {
        final MenuItem upgradeNavigationTab = navigationView.getMenu().findItem(R.id.main_nav_upgrade);
        upgradeNavigationTab.setVisible(false);
    }

    @Override
    public void onUpgradeToProClicked() {
        presenter.onUpgradeToProClicked();
    }

    @Override
    public void navigateToPaymentModalInWebApp(String upgradeUrl) {
        // Reuses UPGRADE_TO_PRO_REQUEST_CODE, so returning from the tab makes onActivityResult
        // call presenter.onUpgradeFinished.
        activityNavigationHelper.navigateToCustomChromeTab(this, upgradeUrl, ActivityNavigationHelper.UPGRADE_TO_PRO_REQUEST_CODE);
    }

    @Override
    public void toggleUpNavigation(final boolean shouldEnableUpNavigation) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(shouldEnableUpNavigation);
    }

    @Override
    protected void onStart() {
        super.onStart();

        final IntentFilter filter = new IntentFilter("com.calriro.goodtalk_android.PUSH_RECEIVER_ACTION");
        // If the push broadcast is sent as an ordered broadcast, priority 1 places this receiver
        // ahead of receivers left at the default priority 0.
        filter.setPriority(1);
        registerReceiver(notificationReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so push events reach this screen only while it
        // is started.
        unregisterReceiver(notificationReceiver);
    }

    @Override
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    @Override
    public void setToolbarTitle(int stringResource) {
        setTitle(stringResource);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        presenter.onNavigationItemSelected(item.getItemId());
        // Returning false for the upgrade item leaves the previous tab shown as selected, because
        // upgrade opens a web page rather than a tab. Every other item returns true and is shown
        // as selected.
        return item.getItemId() != R.id.main_nav_upgrade;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any pending create-meeting state is cancelled first, so a new intent always starts from
        // a clean screen.
        presenter.onClickCancelCreateMeeting();

        final NavigationParameters parameters = new NavigationParameters(new ActivityParameters(intent));
        // Only a result for created bulk channels is handled here: its status id and channel list
        // are passed to the presenter for polling. Any other request code leaves the intent
        // unused.
        switch (parameters.getRequestCode()) {
            case ActivityNavigationHelper.BULK_CHANNELS_CREATED_REQUEST_CODE:
                final int statusId = parameters.getBulkChannelsCreationStatusId();
                final ArrayList<BulkChannel> bulkChannels = parameters.getBulkCreatedChannels();
                presenter.onPollBulkChannelsCreationStatus(statusId, bulkChannels);
                break;
        }
    }

    @Override
    public void sendLogoutIntent() {
        final Intent intent = new Intent();
        intent.setAction("com.calriro.goodtalk_android.LOGOUT_INTENT");
        sendBroadcast(intent);
    }

    //endregion Lifecycle

    //region UI

    @OnClick(R.id.navigation_activity_create_agenda)
    public void onCreateAgendaClicked() {
        showCreateMeetingFragment();
    }

    @Override
    public void onClickCreateOneOnOneMeeting() {
        // The presenter receives the meeting kind as a string key, either "one-on-one" or "group".
        presenter.onClickCreateMeeting("one-on-one");
    }

    @Override
    public void onClickCreateTeamMeeting() {
        presenter.onClickCreateMeeting("group");
    }

    @Override
    public void onClickCancelCreateMeeting() {
        presenter.onClickCancelCreateMeeting();
    }

    @Override
    public void onImportCalendarEventsButtonClicked() {
        presenter.onImportCalendarEventsButtonClicked();
    }

    @Override
    public void navigateToCreateMeetingActivity(CreateMeetingParameters createMeetingParameters) {
        activityNavigationHelper.navigateToCreateMeetingActivityForResult(
                this,
                ActivityNavigationHelper.CREATE_MEETING_REQUEST_CODE,
                createMeetingParameters
        );
    }

    @Override
    public void showCalendarProviderFragment() {
        // The dialog is added under the tag "CalendarProviderFrag", which
        // hideCalendarProviderFragment uses to find and dismiss it.
        CalendarProviderFragment.getInstance(-1, ActivityNavigationHelper.IMPORT_CALENDAR_EVENTS_REQUEST_CODE)
                .show(getSupportFragmentManager(), "CalendarProviderFrag");
    }

    @Override
    public void onNavigateToCalendarEventsActivity(String calendarProviderName, int calendarId) {
        presenter.navigateToCalendarEventsActivity(calendarProviderName, calendarId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The toolbar up arrow is handled as if the agendas tab had been chosen, so up
            // navigation always returns to the agendas view.
            presenter.onNavigationItemSelected(R.id.main_nav_agendas);
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    private void hideCalendarProviderFragment() {
        // Does nothing when no dialog with that tag is attached, so it is harmless to call when
        // the dialog was never shown.
        final DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("CalendarProviderFrag");
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    @Override
    public void navigateToSignInAuthOptionsActivity(SignInOptionsParameters signInOptionsParameters) {
        activityNavigationHelper.navigateToSignInOptionsActivityForResult(this, ActivityNavigationHelper.CALENDAR_AUTHENTICATION_REQUEST_CODE, signInOptionsParameters);
    }

    @Override
    public void launchChannelsActivity(int channelId) {
        final ChannelsParameters parameters = new ChannelsParameters();
        parameters.setChannelId(channelId);
        activityNavigationHelper.navigateToChannelsActivity(this, parameters);
    }

    @Override
    public void attachChannelsListFragment(boolean isShowingArchivedChannels) {
        // The three attach methods below pass the same literal tags that replaceFragment switches
        // on and looks up. Renaming one literal means changing both places.
        replaceFragment("ChannelsListFragment", isShowingArchivedChannels);
    }

    @Override
    public void attachWelcomeFragment() {
        replaceFragment("WelcomeFragment", null);
    }

    @Override
    public void attachTodayNextStepFragment() {
        replaceFragment("TodayNextStepFragment", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Whatever the result code, a create-meeting return cancels the pending create state. Only
        // RESULT_OK reads "channelId", which falls back to -1 when the extra is absent.
        if (requestCode == ActivityNavigationHelper.CREATE_MEETING_REQUEST_CODE) {
            presenter.onClickCancelCreateMeeting();
            if (resultCode == RESULT_OK) {
                final int channelId = data.getIntExtra("channelId", -1);
                presenter.onSuccessfulChannelCreated(channelId);
            }
        } else if (requestCode == ActivityNavigationHelper.UPGRADE_TO_PRO_REQUEST_CODE) {
            // Runs for any result code, because the upgrade page is opened in a custom tab rather
            // than an activity that reports success.
            presenter.onUpgradeFinished();
        }
    }

    @Override
    public void updateUpgradeModalVisibilityInAccountsView() {
        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.navigation_activity_fragment_container);
        // Only acts when the container currently holds an AccountFragment; on any other tab this
        // does nothing.
        if (!(currentFragment instanceof AccountFragment)) return;
        final AccountFragment accountFragment = (AccountFragment) currentFragment;
        accountFragment.setupUpgradeModal();
    }

    @Override
    public void navigateToReviewMeetingsActivity(ReviewMeetingsParameters parameters) {
        activityNavigationHelper.navigateToReviewMeetingsActivity(this, parameters);
    }

    @Override
    public void navigateToCalendarEventsActivity(CalendarEventsParameters parameters, int resultCode) {
        activityNavigationHelper.navigateToCalendarEventsActivityForResult(this, parameters, resultCode);
        // The provider dialog is dismissed after the launch, so it does not remain on screen
        // beneath the calendar events activity.
        hideCalendarProviderFragment();
    }

    @Override
    public void pollBulkChannelCreationStatus(int statusId, ArrayList<BulkChannel> bulkChannels) {
        // The list is found by its tag; when it is not attached, the status is dropped rather than
        // queued.
        final Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("ChannelsListFragment");
        if (currentFragment == null) return;
        ((ChannelsListFragment) currentFragment).pollBulkChannelCreationStatus(statusId, bulkChannels);
    }

    @Override
    public void showArchivedChannels() {
        presenter.showArchivedChannels();
    }

    @Override
    public void hideCreateAgendaButton() {
        createAgendaButton.hide();
    }

    @Override
    public void showCreateAgendaButton() {
        createAgendaButton.show();
    }

    @Override
    public void showCreateMeetingFragment() {
        new CreateMeetingFragment().show(getSupportFragmentManager(), "CreateMeetingFragment");
    }

    @Override
    public void hideCreateMeetingFragment() {
        final DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("CreateMeetingFragment");
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    @Override
    public void attachAccountFragment() {
        replaceFragment("AccountFragment", null);
    }

    /**
     * Swaps the single container to the fragment named by tag, and commits synchronously so a
     * findFragmentByTag call made right afterwards sees the new fragment. For example,
     * attachChannelsListFragment(true) while the list is shown removes the old list, builds
     * ChannelsListFragment.getInstance(true) and tells the presenter true. A second
     * attachAccountFragment call returns early without committing, and leaves the presenter's
     * archived flag unchanged.
     */
    private void replaceFragment(final String tag, @Nullable Boolean isShowingArchivedChannels) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Only the channels list is rebuilt when already attached; other fragments are kept as they are
        if (fragment != null) {
            switch (tag) {
                case "ChannelsListFragment":
                    fragmentTransaction.remove(fragment);
                    break;
                default:
                    // Returning here drops the transaction that was begun, so nothing is
                    // committed.
                    return;
            }
        }

        // Clears any custom up indicator and title margin another screen state may have set,
        // before the new fragment appears.
        getSupportActionBar().setHomeAsUpIndicator(null);
        toolbar.setTitleMarginStart(0);

        switch (tag) {
            case "ChannelsListFragment":
                fragment = ChannelsListFragment.getInstance(isShowingArchivedChannels);
                break;
            case "AccountFragment":
                fragment = new AccountFragment();
                break;
            case "WelcomeFragment":
                fragment = WelcomeFragment.getInstance();
                break;
            case "TodayNextStepFragment":
                fragment = new TodayNextStepFragment();
                break;
            default:
                // None of the attach methods in this class passes an unknown tag; if one ever did,
                // an unarchived channels list would be shown under that tag.
                fragment = ChannelsListFragment.getInstance(false);
                break;
        }

        // Non-channel tabs pass null here, so the presenter's archived flag is reset whenever
        // another tab is attached.
        presenter.setShowingArchivedChannels(isShowingArchivedChannels);
        fragmentTransaction.replace(R.id.navigation_activity_fragment_container, fragment, tag);
        fragmentTransaction.commitNow();
    }

    @Override
    public void showWelcomeFragment() {
        attachWelcomeFragment();
    }

    @Override
    public void refreshChannelsList() {
        presenter.getChannels();
    }

    //endregion UI

    //region Helper Methods

    @Override
    public void registerUserWithIntercom(String userId) {
        Log.d(TAG, "Registering Intercom user with id : " + userId);
        final Registration registration = Registration.create().withUserId(userId);
        Intercom.client().registerIdentifiedUser(registration);
    }

    @Override
    public void showError(int errorMessageStringId) {
        showSnackbar(errorMessageStringId, Snackbar.LENGTH_LONG);
    }

    private AlertDialog progressDialog;

    @Override
    public void showLoadingDialog() {
        // Each call builds a new dialog and overwrites the field, so hideLoadingDialog dismisses
        // only the most recent one. showLoadingDialog must have run at least once first, since the
        // field starts out null.
        progressDialog = new AlertDialog.Builder(this).create();
        progressDialog.setView(LayoutInflater.from(this).inflate(R.layout.dialog_please_wait, null));
        progressDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        progressDialog.dismiss();
    }

    @Override
    public void showRefreshSnackbar() {
        // The snackbar stays until it is dismissed, and its refresh action hands control back to
        // the presenter.
        snackbarManager.create(navigationActivity,
                R.string.channels_view_error_refresh_label,
                R.string.refresh,
                R.color.softBlue,
                Snackbar.LENGTH_INDEFINITE,
                view -> presenter.onRefreshClicked())
                .show();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity's own destruction.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the presenter first. It calls finishApplication when the default back
        // behaviour, normally finishing this activity, should take place.
        presenter.onBackPressed();
    }

    @Override
    public void finishApplication() {
        // Calls the superclass directly, bypassing the override above, which would otherwise send
        // the press back to the presenter.
        super.onBackPressed();
    }

    //endregion Helper Methods

    @Override
    protected int getLayout() {
        return R.layout.activity_navigation;
    }

    @Override
    protected int getSnackbarParentViewId() {
        return R.id.navigation_activity_root_view;
    }

    @Override
    protected boolean shouldReceivePusherEvents() {
        // Returns true so the base class treats this screen as one that receives push events.
        return true;
    }
}
