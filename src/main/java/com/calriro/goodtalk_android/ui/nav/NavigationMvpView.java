/*
 * Lists the calls that can drive the main navigation screen: loading and error feedback, toolbar
 * and tab setup, swapping the content fragment, showing dialogs, and launching other activities.
 * NavigationActivity implements it, passes itself to NavigationPresenter, and forwards user input
 * to that presenter.
 */
package com.calriro.goodtalk_android.ui.nav;

import com.calriro.goodtalk_android.data.local.BulkChannel;
import com.calriro.goodtalk_android.ui.base.MvpView;
import com.calriro.goodtalk_android.ui.navigation.CalendarEventsParameters;
import com.calriro.goodtalk_android.ui.navigation.CreateMeetingParameters;
import com.calriro.goodtalk_android.ui.navigation.SignInOptionsParameters;

import java.util.ArrayList;

public interface NavigationMvpView extends MvpView {
    void showLoadingDialog();
    void hideLoadingDialog();
    void showRefreshSnackbar();

    void registerUserWithIntercom(String id);

    void showError(int errorMessageStringId);
    void setupToolbar();
    void setupNavigationView();
    void showUpgradeNavigationTab();
    void hideUpgradeNavigationTab();
    void navigateToPaymentModalInWebApp(String upgradeUrl);
    void toggleUpNavigation(boolean shouldEnableUpNavigation);
    void setToolbarTitle(int stringResource);
    void navigateToSignInAuthOptionsActivity(SignInOptionsParameters signInOptionsParameters);
    void launchChannelsActivity(int channelIdToLaunch);
    void attachChannelsListFragment(boolean isShowingArchivedChannels);
    void attachWelcomeFragment();
    void attachTodayNextStepFragment();
    void updateUpgradeModalVisibilityInAccountsView();
    /**
     * In NavigationActivity, this does nothing when no channels list is attached.
     */
    void pollBulkChannelCreationStatus(int statusId, ArrayList<BulkChannel> bulkChannels);
    void navigateToCreateMeetingActivity(CreateMeetingParameters createMeetingParameters);
    void hideCreateMeetingFragment();
    void attachAccountFragment();

    /**
     * In NavigationActivity, this runs the default back handling, which the overridden
     * onBackPressed otherwise skips.
     */
    void finishApplication();
    /**
     * NavigationActivity names the second argument resultCode and passes it to the helper's
     * for-result launch.
     */
    void navigateToCalendarEventsActivity(CalendarEventsParameters calendarEventsParameters, int calendarId);
    void showCalendarProviderFragment();
    void showCreateAgendaButton();
    void hideCreateAgendaButton();
    void showCreateMeetingFragment();
}
