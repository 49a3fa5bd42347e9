/*
 * Drives a sign-in screen that gets an OAuth authorization code from Google, Slack, Microsoft or
 * Azure and turns it into a result for the attached view. The provider, request code and caller
 * code come from SignInOptionsParameters at construction. onCreate uses them to start either the
 * Google sign-in activity or a web view loaded with a provider authorize URL. When a code arrives,
 * the request code decides what happens to it: it is exchanged for a JWT, used to authorize
 * calendar access and then refresh the stored user, or handed straight back to the view. Network
 * calls run on the IO scheduler, deliver on the UI scheduler, and are held in one
 * CompositeDisposable that onDestroy clears.
 */
package com.calriro.goodtalk_android.ui.signInOptions;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.authentication.AuthenticationRepository;
import com.calriro.goodtalk_android.data.entity.authentication.SignInOption;
import com.calriro.goodtalk_android.data.entity.user.UserRepository;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.Configurations;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.data.remote.moshi.JwtToken;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.ConnectivityHelper;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.SignInOptionsParameters;
import com.calriro.goodtalk_android.ui.utilities.HttpUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.Objects;

/**
 * Class that facilitates user data to and from external authentication services
 */
public class SignInOptionsAuthPresenter extends BasePresenter<SignInOptionsAuthMvpView> {
    private static final String TAG = "SignInOptionsPresenter";
    public static final String SIGN_IN_OPTIONS_OAUTH_CODE_INTENT = "oauth_code";
    public static final String SIGN_IN_OPTIONS_PROVIDER_INTENT = "provider";
    public static final String SIGN_IN_OPTIONS_JWT_TOKEN_INTENT = "jwt_token";
    private final Configurations mConfigurations;
    private final ConnectivityHelper mConnectivityHelper;
    private final CompositeDisposable disposables;
    /**
     * Set when a provider URL is sent to the web view. Together with isOnPauseCalled it lets
     * onResume detect that the screen came back after a pause that followed that load.
     */
    private boolean hasLaunchedBrowser = false;
    private boolean isOnPauseCalled = false;
    private final AuthenticationRepository mAuthenticationRepository;
    private final UserRepository userRepository;
    /**
     * Passed back unchanged to the view in onAuthenticatedUserRefreshed after a calendar
     * authorization and user refresh succeed.
     */
    Integer callerCode;
    /**
     * Guards requestAuthCalendar so a second code arriving while one exchange is in flight is
     * dropped. It is cleared on both completion and error.
     */
    private boolean isLoading = false;
    private Integer mRequestCode;
    private AuthenticatedUserManager mAuthenticatedUserManager;
    private SchedulerProvider schedulerProvider;
    /**
     * Compared against SignInOption values to choose the Google or web flow, the authorize URL and
     * the token exchange call.
     */
    String mProvider;

    /**
     * Attaches the view first, then takes the repositories as shared instances built from
     * DataManager. Provider, request code and caller code are read once from the parameters and
     * not reassigned by this class.
     */
    public SignInOptionsAuthPresenter(SignInOptionsAuthMvpView mvpView, DataManager dataManager,
                                      Configurations configurations,
                                      ConnectivityHelper connectivityHelper,
                                      AuthenticatedUserManager authenticatedUserManager,
                                      SchedulerProvider provider, SignInOptionsParameters signInOptionsParameters) {
        attachView(mvpView);
        mConfigurations = configurations;
        mConnectivityHelper = connectivityHelper;
        disposables = new CompositeDisposable();
        mAuthenticationRepository = AuthenticationRepository.getInstance(dataManager);
        userRepository = UserRepository.getInstance(dataManager);
        mAuthenticatedUserManager = authenticatedUserManager;
        schedulerProvider = provider;
        mProvider = signInOptionsParameters.getProvider();
        mRequestCode = signInOptionsParameters.getRequestCode();
        callerCode = signInOptionsParameters.getCallerCode();
    }

    public void onCreate() {
        // Both values are required; if either is missing, the view is told at once that
        // authentication failed.
        if (mRequestCode != null && mProvider != null) {
            // Google uses a native sign-in activity, so its API client is set up before that
            // activity starts; every other provider goes through the web view.
            if (mProvider.equals(SignInOption.GOOGLE.getValue())) {
                getMvpView(SignInOptionsAuthMvpView::setupGoogleApiClient);
                startGoogleSignInActivity();
            } else {
                setupWebView(mProvider);
            }
        } else {
            getMvpView(SignInOptionsAuthMvpView::onAuthUnsuccessful);
        }
    }

    public void onPause() {
        isOnPauseCalled = true;
    }

    public void setHasLaunchedBrowser(boolean hasLaunchedBrowser) {
        this.hasLaunchedBrowser = hasLaunchedBrowser;
    }

    public void onResume() {
        // Finishes only for the sequence URL loaded, then onPause, then onResume. A resume with no
        // earlier load, or a load with no pause, leaves the screen open. Both flags are reset so
        // the check fires once per load.
        if (hasLaunchedBrowser && isOnPauseCalled) {
            hasLaunchedBrowser = false;
            isOnPauseCalled = false;
            getMvpView(SignInOptionsAuthMvpView::finish);
        }
    }

    @Override
    public void onDestroy() {
        // clear all the subscriptions
        disposables.clear();
        // The repository singletons are dropped after the subscriptions are cleared, so the next
        // getInstance call builds new ones.
        UserRepository.destroyInstance();
        AuthenticationRepository.destroyInstance();
        super.onDestroy();
    }

    /**
     * Loads web url based on the sign in option being used
     */
    public void setupWebView(String thirdPartyProvider) {
        // With no connection no URL is loaded and hasLaunchedBrowser is not set, so onResume will
        // not finish the screen.
        if (!mConnectivityHelper.hasConnection()) {
            // Connectivity error
            getMvpView(mvpView -> mvpView.displayAlertDialog(R.string.please_connect_to_the_internet));
        } else {
            // Set before the URL is loaded so that a following onPause and onResume pair finishes
            // the screen.
            hasLaunchedBrowser = true;
            if (thirdPartyProvider.equals(SignInOption.SLACK.getValue())) {
                getMvpView(mvpView -> mvpView.loadWebUrl(getSlackOAuthUrl()));
            } else if (thirdPartyProvider.equals(SignInOption.MICROSOFT.getValue()))
                getMvpView(mvpView -> mvpView.loadWebUrl(getMicrosoftOAuthUrl()));
            else if (thirdPartyProvider.equals(SignInOption.AZURE.getValue()))
                getMvpView(mvpView -> mvpView.loadWebUrl(getAzureOAuthUrl()));
        }
    }

    public void onWebViewErrorReceived() {
        // A load error with no connection shows the connectivity dialog; with a connection it is
        // reported as a failed sign-in.
        if (!mConnectivityHelper.hasConnection()) {
            // Connectivity error
            getMvpView(mvpView -> mvpView.displayAlertDialog(R.string.please_connect_to_the_internet));
        } else {
            getMvpView(SignInOptionsAuthMvpView::onAuthUnsuccessful);
        }
    }

    /**
     * Attempts to login if the user granted credentials
     */
    public void onAuthCodeReceived(String authCode) {
        // Routes by request code. Sign-in exchanges the code for a JWT, calendar authorization
        // sends it with the provider tag "graph", and any other request code returns the raw code
        // and provider to the view.
        if (mRequestCode == ActivityNavigationHelper.SIGN_IN_OPTIONS_AUTH_REQUEST_CODE)
            requestAuth(authCode);
        else if (mRequestCode == ActivityNavigationHelper.CALENDAR_AUTHENTICATION_REQUEST_CODE)
            requestAuthCalendar(authCode, "graph");
        else
            getMvpView(mvpView -> mvpView.onOAuthCodeReceived(authCode, mProvider));
    }

    private void requestAuth(String authCode) {
        // Picks the token exchange by provider; a provider matching none of Slack, Microsoft or
        // Azure starts no request.
        if (mProvider.equals(SignInOption.SLACK.getValue())) {
            requestAuthSlack(authCode);
        } else if (mProvider.equals(SignInOption.MICROSOFT.getValue()))
            requestAuthMicrosoft(authCode);
        else if (mProvider.equals(SignInOption.AZURE.getValue()))
            requestAuthAzure(authCode);
    }

    /**
     * User acknowledged the login unsuccessful prompt
     */
    public void alertDialogOnClick() {
        getMvpView(SignInOptionsAuthMvpView::finish);
    }

    /**
     * Construct OAuth URL from client ID, scopes, and redirect URI
     */
    private String getSlackOAuthUrl() {
        String clientId = mConfigurations.getSlackClientId();
        String OAuthUrl = mConfigurations.getSlackOAuthAuthorizeUrl();
        String redirectUri = mConfigurations.getAuthRedirectUri();
        // Values are appended as returned. For example, with URL U, scopes S, client C, redirect R
        // and team id T, the result is U?scope=S&client_id=C&redirect_uri=R&team_id=T.
        return OAuthUrl + "?scope=" + mConfigurations.getSlackScopes() + "&client_id=" + clientId +
                "&redirect_uri=" + redirectUri + "&team_id="
                + mAuthenticatedUserManager.getSlackTeamId();
    }

    private String getMicrosoftOAuthUrl() {
        String tenant;
        // Calendar authorization uses the "common" tenant; any other request uses the Microsoft
        // team id held by the authenticated user manager, and the tenant becomes part of the
        // authorize URL.
        if (mRequestCode == ActivityNavigationHelper.CALENDAR_AUTHENTICATION_REQUEST_CODE)
            tenant = "common";
        else
            tenant = mAuthenticatedUserManager.getMicrosoftTeamId();

        String OAuthUrl = mConfigurations.getMicrosoftOAuthAuthorizeUrl(tenant);
        String redirectUri = mConfigurations.getAuthRedirectUri();
        // Only the scope string goes through HttpUtils UTF-8 encoding. response_type=code asks for
        // an authorization code, and prompt=consent asks the provider to show its consent screen.
        return OAuthUrl + "?scope=" + HttpUtils.encodeWithUtf8Encoding(mConfigurations.getMicrosoftScopes()) +
                "&client_id=" + mConfigurations.getMicrosoftClientId()
                + "&redirect_uri=" + redirectUri + "&response_type=code&prompt=consent";
    }

    private String getAzureOAuthUrl() {
        // Same shape as the Microsoft URL, but always on the "common" tenant and with the Azure
        // API key as client_id.
        String OAuthUrl = mConfigurations.getMicrosoftOAuthAuthorizeUrl("common");
        String redirectUri = mConfigurations.getAuthRedirectUri();
        return OAuthUrl + "?scope=" + HttpUtils.encodeWithUtf8Encoding(mConfigurations.getMicrosoftScopes()) +
                "&client_id=" + mConfigurations.getAzureApiKey()
                + "&redirect_uri=" + redirectUri + "&response_type=code&prompt=consent";
    }

    public void startGoogleSignInActivity() {
        // Shows the loading state, then asks the view to launch Google sign-in; the outcome comes
        // back through the handle methods under Google Auth.
        getMvpView(SignInOptionsAuthMvpView::showLoading);
        getMvpView(SignInOptionsAuthMvpView::startGoogleSignInActivity);
    }

    public void requestAuthSlack(String authCode) {
        // Exchanges the Slack code for a JWT, sending the slug from getSoapboxSlug and the same
        // redirect URI used in the authorize URL. Success hands the token string to the view;
        // failure reports an unsuccessful sign-in.
        disposables.add(mAuthenticationRepository.authSlack(authCode, mAuthenticatedUserManager.getSoapboxSlug(),
                mConfigurations.getAuthRedirectUri())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<JwtToken>() {
                    @Override
                    public void onSuccess(JwtToken jwtToken) {
                        Log.d(TAG, "Jwt token received from slack");
                        getMvpView(mvpView -> mvpView.onJwtTokenReceived(jwtToken.getToken()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed to sign in to Slack: ", e);
                        getMvpView(SignInOptionsAuthMvpView::onAuthUnsuccessful);
                    }
                }));
    }

    public void requestAuthMicrosoft(String authCode) {
        // Same exchange and result handling as Slack, but through the repository's Microsoft call.
        disposables.add(mAuthenticationRepository.authMicrosoft(authCode, mAuthenticatedUserManager.getSoapboxSlug(),
                mConfigurations.getAuthRedirectUri())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<JwtToken>() {
                    @Override
                    public void onSuccess(JwtToken jwtToken) {
                        Log.d(TAG, "Jwt token received from Microsoft");
                        getMvpView(mvpView -> mvpView.onJwtTokenReceived(jwtToken.getToken()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed to sign in to Microsoft: ", e);
                        getMvpView(SignInOptionsAuthMvpView::onAuthUnsuccessful);
                    }
                }));
    }

    public void requestAuthAzure(String authCode) {
        // Same exchange and result handling as Slack, but through the repository's Azure call.
        disposables.add(mAuthenticationRepository.authAzure(authCode, mAuthenticatedUserManager.getSoapboxSlug(),
                mConfigurations.getAuthRedirectUri())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<JwtToken>() {
                    @Override
                    public void onSuccess(JwtToken jwtToken) {
                        Log.d(TAG, "Jwt token received from Azure");
                        getMvpView(mvpView -> mvpView.onJwtTokenReceived(jwtToken.getToken()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed to sign in to Azure: ", e);
                        getMvpView(SignInOptionsAuthMvpView::onAuthUnsuccessful);
                    }
                }));
    }

    /** Google Auth **/

    public void handleGoogleSignInCancelled() {
        // A cancelled Google sign-in signs out the Google client and closes the screen without
        // reporting a failure.
        getMvpView(SignInOptionsAuthMvpView::signOutGoogle);
        getMvpView(SignInOptionsAuthMvpView::finish);
    }

    public void handleSuccessfulGoogleSignIn(String authCode) {
        // Same routing as onAuthCodeReceived, except that calendar access is authorized with the
        // provider tag "google" instead of "graph".
        if (mRequestCode == ActivityNavigationHelper.SIGN_IN_OPTIONS_AUTH_REQUEST_CODE) {
            requestAuthGoogle(authCode);
        } else if (mRequestCode == ActivityNavigationHelper.CALENDAR_AUTHENTICATION_REQUEST_CODE) {
            requestAuthCalendar(authCode, "google");
        } else {
            getMvpView(mvpView -> mvpView.onOAuthCodeReceived(authCode, mProvider));
        }
    }

    public void handleUnsuccessfulGoogleSignIn() {
        // Signs out the Google client before reporting the failure to the view.
        getMvpView(SignInOptionsAuthMvpView::signOutGoogle);
        getMvpView(SignInOptionsAuthMvpView::onAuthUnsuccessful);
    }

    private void refreshAuthenticatedUser() {
        // Reloads the authenticated user after calendar access is granted. Success notifies the
        // view with the provider field and callerCode rather than the calendar tag; failure hides
        // loading and reports an unsuccessful sign-in.
        disposables.add(userRepository.getAuthenticatedUser()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<UserRealm>() {
                    @Override
                    public void onSuccess(UserRealm user) {
                        Log.d(TAG, "Updated authenticated user");
                        getMvpView(mvpView -> mvpView.onAuthenticatedUserRefreshed(mProvider, callerCode));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        getMvpView(SignInOptionsAuthMvpView::hideLoading);
                        getMvpView(SignInOptionsAuthMvpView::onAuthUnsuccessful);
                    }
                }));

    }

    /**
     * Authenticates calendar access with the given provider, ignoring calls while one is in progress
     */
    private void requestAuthCalendar(String authCode, String mProvider) {
        // A call made while an exchange is in flight returns without a request or any view update.
        if (isLoading == true) {
            return;
        }
        isLoading = true;
        // The mProvider parameter holds the tag "google" or "graph" and hides the field of the
        // same name, so both the request and the error check use the tag.
        disposables.add(mAuthenticationRepository.authCalendar(authCode,mProvider,
                mConfigurations.getAuthRedirectUri())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.d(TAG, "Google Calendar successfully authenticated");
                        refreshAuthenticatedUser();
                        // Cleared as soon as the refresh is started, not when it finishes, because
                        // refreshAuthenticatedUser only subscribes and returns.
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed to auth google calendar: ", e);
                        // Only the "google" tag hides loading and signs out of Google; a "graph"
                        // failure just reports the failure.
                        if(Objects.equals("google", mProvider)) {
                            getMvpView(SignInOptionsAuthMvpView::hideLoading);
                            getMvpView(SignInOptionsAuthMvpView::signOutGoogle);
                        }
                        getMvpView(SignInOptionsAuthMvpView::onAuthUnsuccessful);
                        isLoading = false;
                    }
                }));
    }


    /**
     * Unlike the web providers, both outcomes hide the loading state shown by
     * startGoogleSignInActivity, and failure also signs out of Google before reporting.
     */
    public void requestAuthGoogle(String authCode) {
        disposables.add(mAuthenticationRepository.authGoogle(authCode, mAuthenticatedUserManager.getSoapboxSlug(),
                mConfigurations.getAuthRedirectUri())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<JwtToken>() {
                    @Override
                    public void onSuccess(JwtToken jwtToken) {
                        Log.d(TAG, "Jwt token received from google");
                        getMvpView(SignInOptionsAuthMvpView::hideLoading);
                        getMvpView(mvpView -> mvpView.onJwtTokenReceived(jwtToken.getToken()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed to sign in: ", e);
                        getMvpView(SignInOptionsAuthMvpView::hideLoading);
                        getMvpView(SignInOptionsAuthMvpView::signOutGoogle);
                        getMvpView(SignInOptionsAuthMvpView::onAuthUnsuccessful);
                    }
                }));
    }

}
