/*
 * Presenter for the main navigation screen: it drives a NavigationMvpView, choosing the fragment,
 * toolbar title and create-agenda button state for each drawer item, and routes clicks to other
 * screens. It reads cached channels and the soapbox through repository Realm lookups, and runs
 * asynchronous loads on the io scheduler with results delivered on the ui scheduler.
 * selectedMenuItemId is shared state: callbacks that arrive later check it, so they only change
 * the screen while agendas is still the selected item. Every subscription goes into one
 * CompositeDisposable, which onDestroy clears before releasing the channel and user repository
 * singletons.
 */
package com.calriro.goodtalk_android.ui.nav;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.authentication.SignInOption;
import com.calriro.goodtalk_android.data.entity.channel.ChannelRepository;
import com.calriro.goodtalk_android.data.entity.soapbox.SoapboxRepository;
import com.calriro.goodtalk_android.data.entity.user.CalendarProviderId;
import com.calriro.goodtalk_android.data.entity.user.UserRepository;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.BulkChannel;
import com.calriro.goodtalk_android.data.local.Configurations;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.local.realm.SoapboxRealm;
import com.calriro.goodtalk_android.data.local.realm.StripeSubscriptionRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.data.pushNotifications.PushNotificationDeviceManager;
import com.calriro.goodtalk_android.data.remote.moshi.JwtToken;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.navigation.CalendarEventsParameters;
import com.calriro.goodtalk_android.ui.navigation.CreateMeetingParameters;
import com.calriro.goodtalk_android.ui.navigation.SignInOptionsParameters;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NavigationPresenter extends BasePresenter<NavigationMvpView> {

    private static final String TAG = "NavigationPresenter";
    private ChannelRepository channelRepository;
    private UserRepository userRepository;
    private CompositeDisposable disposables;
    /**
     * Soapbox id kept as a string because the Realm lookup takes it in that form; set in the
     * constructor and replaced only by a refresh.
     */
    private String soapBoxId;
    private AuthenticatedUserManager authenticatedUserManager;
    /**
     * Id of the last selected drawer item, 0 until onNavigationItemSelected or
     * setSelectedMenuItemId runs; read by the channel callbacks to decide whether to touch the
     * agenda UI.
     */
    private int selectedMenuItemId;
    /**
     * Nullable; onBackPressed treats null the same as false, and it only changes through
     * setShowingArchivedChannels.
     */
    private Boolean isShowingArchivedChannels;
    private SchedulerProvider schedulerProvider;
    private SoapboxRepository soapboxRepository;
    private Configurations configurations;

    /**
     * Attaches the view before anything else, and calls registerDeviceToken once for each
     * presenter constructed.
     */
    public NavigationPresenter(NavigationMvpView view,
                        AuthenticatedUserManager authenticatedUserManager,
                        PushNotificationDeviceManager pushNotificationDeviceManager,
                        DataManager dataManager,
                        SchedulerProvider schedulerProvider,
                        Configurations configurations) {

        attachView(view);

        channelRepository = ChannelRepository.getInstance(dataManager);
        userRepository = UserRepository.getInstance(dataManager);
        disposables = new CompositeDisposable();
        pushNotificationDeviceManager.registerDeviceToken();
        this.authenticatedUserManager = authenticatedUserManager;
        this.schedulerProvider = schedulerProvider;
        this.soapBoxId = String.valueOf(authenticatedUserManager.getSoapboxId());
        this.soapboxRepository = SoapboxRepository.getInstance(dataManager);
        this.configurations = configurations;
    }

    /**
     * Sets up the toolbar and navigation view, shows or hides the upgrade tab, then registers the
     * user id with Intercom; a refresh runs this whole sequence again after reloading the user.
     */
    public void onCreate() {

        getMvpView(NavigationMvpView::setupToolbar);
        getMvpView(NavigationMvpView::setupNavigationView);

        setUpgradeNavigationTabVisibility();

        getMvpView(view -> {
            view.registerUserWithIntercom(authenticatedUserManager.getUserId());
        });
    }

    /**
     * A soapbox missing from Realm leaves the upgrade tab as it was and offers a refresh instead.
     * No subscription or state "on-trial" shows the tab; any other state string hides it.
     */
    private void setUpgradeNavigationTabVisibility() {
        SoapboxRealm soapbox = soapboxRepository.getSoapboxByIdFromRealm(soapBoxId);

        if (soapbox == null) {
            getMvpView(NavigationMvpView::showRefreshSnackbar);
            return;
        }

        StripeSubscriptionRealm subscription = soapbox.getStripeSubscription();

        if (subscription == null || subscription.getState().equals("on-trial")) {
            getMvpView(NavigationMvpView::showUpgradeNavigationTab);
        } else {

            String state = subscription.getState();
            switch (state) {
                case "on-trial":
                    getMvpView(NavigationMvpView::showUpgradeNavigationTab);
                    break;
                default:
                    getMvpView(NavigationMvpView::hideUpgradeNavigationTab);
                    break;
            }
        }
    }

    /**
     * The id is stored before branching so that later asynchronous results can tell whether the
     * user has moved away. An id matching no case only stores the id and turns off up navigation.
     */
    public void onNavigationItemSelected(int itemId) {

        selectedMenuItemId = itemId;
        getMvpView(view -> view.toggleUpNavigation(false));

        switch (itemId) {
            case R.id.main_nav_agendas:
                // When channels are already cached, the list is shown directly with no load; an
                // empty cache goes through getChannels, which first shows the welcome fragment.
                if (!channelRepository.getChannelsFromRealm().isEmpty()) {
                    getMvpView(view -> view.setToolbarTitle(R.string.agendas));
                    getMvpView(view -> view.attachChannelsListFragment(false));
                    getMvpView(NavigationMvpView::showCreateAgendaButton);
                    break;
                }
                getChannels();
                break;
            case R.id.main_nav_next_steps:
                getMvpView(view -> view.setToolbarTitle(R.string.my_next_steps));
                getMvpView(NavigationMvpView::attachTodayNextStepFragment);
                getMvpView(NavigationMvpView::hideCreateAgendaButton);
                break;
            case R.id.main_nav_accounts:
                getMvpView(view -> view.setToolbarTitle(R.string.account));
                getMvpView(NavigationMvpView::hideCreateAgendaButton);
                getMvpView(NavigationMvpView::attachAccountFragment);
                break;
            case R.id.main_nav_upgrade:
                onUpgradeToProClicked();
                break;

        }
    }

    /**
     * The welcome fragment and hidden button are shown at once, and stay if the load returns
     * nothing, fails, or the user has left agendas.
     */
    public void getChannels() {

        getMvpView(NavigationMvpView::attachWelcomeFragment);
        getMvpView(NavigationMvpView::hideCreateAgendaButton);

        disposables.add(channelRepository.getChannels()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableObserver<List<ChannelRealm>>() {

                    // Called for each emitted list. For example, a non-empty list arriving after
                    // the user switched to next steps is ignored, because selectedMenuItemId no
                    // longer equals the agendas id.
                    @Override
                    public void onNext(List<ChannelRealm> channelsRealm) {

                        if (!channelsRealm.isEmpty() &&
                                selectedMenuItemId == R.id.main_nav_agendas) {

                            getMvpView(view -> view.setToolbarTitle(R.string.agendas));
                            getMvpView(view -> view.attachChannelsListFragment(false));
                            getMvpView(NavigationMvpView::showCreateAgendaButton);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the welcome fragment remains on screen.
                        Log.e(TAG, "onError: ", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }

    /**
     * Does not change selectedMenuItemId, the create-agenda button or the archived flag;
     * onBackPressed only sees the archived state after setShowingArchivedChannels(true).
     */
    public void showArchivedChannels() {

        getMvpView(view -> view.setToolbarTitle(R.string.archived_agendas));
        getMvpView(view -> view.attachChannelsListFragment(true));
    }

    public void onClickCreateMeeting(String channelID) {

        CreateMeetingParameters parameters = new CreateMeetingParameters(channelID);

        getMvpView(view -> view.navigateToCreateMeetingActivity(parameters));
    }

    public void onClickCancelCreateMeeting() {
        getMvpView(NavigationMvpView::hideCreateMeetingFragment);
    }

    public void onImportCalendarEventsButtonClicked() {
        getMvpView(NavigationMvpView::showCalendarProviderFragment);
    }

    /**
     * Any service other than "google" is mapped to the Graph provider and the Microsoft sign-in
     * option. With a matching social grant the calendar events screen opens; without one the
     * sign-in options screen opens instead.
     */
    public void navigateToCalendarEventsActivity(String service, int agendaId) {

        CalendarProviderId calendarProviderId = service.equals("google")
                ? CalendarProviderId.GOOGLE_PROVIDER_ID : CalendarProviderId.GRAPH_PROVIDER_ID;

        if (authenticatedUserManager.getCurrentUser().hasSocialGrant(calendarProviderId)) {

            // The external value is "google" only when service equals SignInOption.GOOGLE's value,
            // otherwise "graph".
            String externalUrl = (Objects.equals(service, SignInOption.GOOGLE.getValue()))
                    ? "google" : "graph";

            CalendarEventsParameters parameters = new CalendarEventsParameters(externalUrl);

            getMvpView(view -> view.navigateToCalendarEventsActivity(parameters, agendaId));
        } else {

            SignInOption signInOption = service.equals("google")
                    ? SignInOption.GOOGLE : SignInOption.MICROSOFT;

            String serviceUrl = signInOption.getValue();
            SignInOptionsParameters parameters = new SignInOptionsParameters(serviceUrl);
            // The agenda id travels as the caller code, so the sign-in screen receives which
            // agenda started the import.
            parameters.setCallerCode(agendaId);

            getMvpView(view -> view.navigateToSignInAuthOptionsActivity(parameters));
        }
    }

    /**
     * Negative ids launch nothing; for example -1 is ignored, while 0 and above open the channel.
     */
    public void onSuccessfulChannelCreated(int channelId) {

        if (channelId > -1) {
            getMvpView(view -> view.launchChannelsActivity(channelId));
        }
    }

    /**
     * From the archived list, back returns to agendas through the normal selection path, which may
     * reload channels; anywhere else it finishes the application.
     */
    public void onBackPressed() {

        if (isShowingArchivedChannels != null && isShowingArchivedChannels) {
            onNavigationItemSelected(R.id.main_nav_agendas);
        } else {
            getMvpView(NavigationMvpView::finishApplication);
        }

    }

    public void setShowingArchivedChannels(Boolean showingArchivedChannels) {
        isShowingArchivedChannels = showingArchivedChannels;
    }

    /**
     * Runs only while agendas is selected. The list is reattached either way, but polling is
     * requested only for more than one bulk channel: a list of size 1 shows the list with no poll.
     */
    public void onPollBulkChannelsCreationStatus(int bulkId, ArrayList<BulkChannel> bulkChannels) {

        if (selectedMenuItemId == R.id.main_nav_agendas) {

            getMvpView(view -> view.attachChannelsListFragment(false));
            getMvpView(view -> view.setToolbarTitle(R.string.agendas));
            getMvpView(NavigationMvpView::showCreateAgendaButton);

            if (bulkChannels.size() > 1) {
                getMvpView(view -> view.pollBulkChannelCreationStatus(bulkId, bulkChannels));
            }
        }

    }

    public void setSelectedMenuItemId(int selectedMenuItemId) {
        this.selectedMenuItemId = selectedMenuItemId;
    }

    /**
     * Reloads only when the cache holds zero or one channel, the range in which the welcome screen
     * may still be showing; with two or more cached channels nothing happens.
     */
    public void onChannelUpdatedFromPusher() {
        if (selectedMenuItemId == R.id.main_nav_agendas) {

            if (channelRepository.getChannelsFromRealm().size() <= 1) {
                getChannels();
            }
        }
    }

    /**
     * The loading dialog stays up through a successful navigation to the web payment page and is
     * hidden by onUpgradeFinished; on error it is hidden here with a generic message.
     */
    public void onUpgradeToProClicked() {

        getMvpView(NavigationMvpView::showLoadingDialog);

        disposables.add(userRepository.getAutoLoginAuthToken()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<JwtToken>() {
                    @Override
                    public void onSuccess(JwtToken jwtToken) {
                        if (jwtToken != null) {

                            Log.d(TAG, "onNext: Auto-login token received");

                            getMvpView(view -> view.navigateToPaymentModalInWebApp
                                    (getUpgradeRedirectUrl(jwtToken.getToken())));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed to get Auto-login Token: ", e);
                        getMvpView(NavigationMvpView::hideLoadingDialog);
                        getMvpView(view -> view.showError(R.string.something_went_wrong));
                    }
                }));
    }

    /**
     * Package-private and final; joins the stored soapbox slug and the auto-login token through
     * Configurations.
     */
    final String getUpgradeRedirectUrl(String token) {
        String soapboxSlug = authenticatedUserManager.getSoapboxSlug();
        return configurations.getUpgradeRedirectUrl(soapboxSlug, token);
    }

    /**
     * Hides the dialog left from onUpgradeToProClicked and reloads the user without a refresh, so
     * the account view's upgrade modal and the upgrade tab are re-evaluated.
     */
    public void onUpgradeFinished() {
        getMvpView(NavigationMvpView::hideLoadingDialog);
        getAuthenticatedUser(false);
    }

    /**
     * The user data is saved before either branch runs. With onRefresh the soapbox id is taken
     * from the fresh user and onCreate is repeated; without it soapBoxId keeps its old value while
     * the upgrade tab is re-evaluated.
     */
    private void getAuthenticatedUser(boolean onRefresh) {

        disposables.add(userRepository.getAuthenticatedUser()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<UserRealm>() {
                    @Override
                    public void onSuccess(UserRealm user) {
                        if (user != null) {
                            Log.d(TAG, "Authenticated user received with ID: " + user.getId());
                            saveAuthenticatedUserData(user);

                            if (onRefresh) {
                                soapBoxId = String.valueOf(user.getSoapbox().getId());
                                onCreate();
                            } else {
                                getMvpView(NavigationMvpView::updateUpgradeModalVisibilityInAccountsView);
                                setUpgradeNavigationTabVisibility();
                            }
                        } else {
                            // A null user only logs; nothing is saved and the view is not updated.
                            Log.e(TAG, "Empty user received");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed to get authenticated user: ", e);
                    }
                }));
    }

    /**
     * Stores the user id and soapbox in the authenticated user manager.
     */
    private void saveAuthenticatedUserData(UserRealm user) {
        authenticatedUserManager.setAuthenticatedUserId(user.getId());
        authenticatedUserManager.setSoapbox(user.getSoapbox());
    }

    /**
     * Reloads the user and reruns onCreate with the soapbox id returned by the server.
     */
    public void onRefreshClicked() {
        getAuthenticatedUser(true);
    }

    /**
     * clear disposes pending subscriptions so their callbacks no longer reach the view; the
     * repository singletons are then destroyed so the next getInstance builds new ones.
     */
    @Override
    public void onDestroy() {
        disposables.clear();
        ChannelRepository.destroyInstance();
        UserRepository.destroyInstance();
        super.onDestroy();
    }
}
