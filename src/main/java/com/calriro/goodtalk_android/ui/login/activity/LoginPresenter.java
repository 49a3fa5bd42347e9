/*
 * Drives the login screen and its sign-in and sign-up flows. onCreate picks the first fragment
 * from the launch parameters and the stored soapbox state, and the click handlers mostly forward
 * to view methods. Each sign-in or sign-up path ends by storing a JWT in JwtTokenManager and
 * calling getAuthenticatedUser, which saves the user id and then either carries on with soapbox
 * creation or opens the main navigation. Every request runs on the io scheduler, reports back on
 * the ui scheduler, and is held in one CompositeDisposable. onDestroy clears that disposable
 * before destroying the three repository singletons.
 */
package com.calriro.goodtalk_android.ui.login.activity;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.TrackingManager;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.authentication.AuthenticationRepository;
import com.calriro.goodtalk_android.data.entity.authentication.SignInOption;
import com.calriro.goodtalk_android.data.entity.soapbox.SoapboxRepository;
import com.calriro.goodtalk_android.data.entity.user.UserRepository;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.Configurations;
import com.calriro.goodtalk_android.data.local.ExistingSoapbox;
import com.calriro.goodtalk_android.data.local.JwtTokenManager;
import com.calriro.goodtalk_android.data.local.realm.SoapboxRealm;
import com.calriro.goodtalk_android.data.local.realm.SoapboxSettingsRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.data.remote.moshi.GoogleAuthV2;
import com.calriro.goodtalk_android.data.remote.moshi.GoogleAuthV2Meta;
import com.calriro.goodtalk_android.data.remote.moshi.JwtToken;
import com.calriro.goodtalk_android.data.remote.moshi.Soapbox;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.ConnectivityHelper;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.CreateSoapBoxParameters;
import com.calriro.goodtalk_android.ui.navigation.LoginParameters;
import com.calriro.goodtalk_android.utilities.StringUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;

public class LoginPresenter extends BasePresenter<LoginMvpView> {

  private static final String TAG = "LoginPresenter";

  public static final String EMAIL_PATTERN =
      "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$";

  private final UserRepository mUserRepository;
  private final SoapboxRepository mSoapboxRepository;
  private final AuthenticationRepository authenticationRepository;
  private final CompositeDisposable disposables;
  /**
   * Package-private rather than private, unlike most of its neighbours; it holds the soapbox,
   * slug, provider and user id that the flows below read and write.
   */
  final AuthenticatedUserManager mAuthenticatedUserManager;
  private final JwtTokenManager mJwtTokenManager;
  private final ConnectivityHelper mConnectivityHelper;
  private final Configurations mConfigurations;
  /**
   * Supplies the purpose and auto-login token read in onCreate, and the request code checked after
   * a successful user fetch.
   */
  LoginParameters parameters;
  private final SchedulerProvider schedulerProvider;

  public LoginPresenter(
      LoginMvpView login,
      DataManager dataManager,
      LoginParameters parameters,
      AuthenticatedUserManager authenticatedUserManager,
      JwtTokenManager jwtTokenManager,
      ConnectivityHelper connectivityHelper,
      Configurations configurations,
      SchedulerProvider schedulerProvider) {
    attachView(login);
    // The repositories are shared instances from getInstance; onDestroy destroys them, so this
    // presenter must not start requests after onDestroy.
    mUserRepository = UserRepository.getInstance(dataManager);
    mSoapboxRepository = SoapboxRepository.getInstance(dataManager);
    authenticationRepository = AuthenticationRepository.getInstance(dataManager);
    disposables = new CompositeDisposable();
    mAuthenticatedUserManager = authenticatedUserManager;
    mJwtTokenManager = jwtTokenManager;
    mConnectivityHelper = connectivityHelper;
    mConfigurations = configurations;
    this.parameters = parameters;
    this.schedulerProvider = schedulerProvider;
  }

  public void onCreate() {
    // The Intercom registration runs before any fragment is chosen, so it happens whatever the
    // launch purpose is.
    getMvpView(LoginMvpView::setupToolbar);

    getMvpView(LoginMvpView::registerUnidentifiedUserToIntercom);

    // The slug is read once, before the switch, so that both the "signin" branch and the
    // no-purpose branch can prefill it.
    String slug = mAuthenticatedUserManager.getSoapboxSlug();
    // The getting-started fragment is always attached first; any fragment chosen below is attached
    // after it. A purpose that matches no case leaves only this fragment.
    getMvpView(LoginMvpView::attachGettingStartedFragment);

    if (parameters.getPurpose() != null) {
      switch (parameters.getPurpose()) {
        case "find":
          getMvpView(LoginMvpView::attachFindYourTeamFragment);
          // Returns rather than breaks, although nothing follows the switch, so both behave the
          // same.
          return;
        case "signin": {
          // Every branch of "signin" attaches the enter-your-slug fragment; only a launched
          // soapbox with a non-empty stored slug passes the slug for prefilling.
          if (mAuthenticatedUserManager.hasSoapboxLaunched()) {
            if (slug != null && !slug.isEmpty()) {
              getMvpView(it -> it.attachEnterYourSlugFragment(slug));
            } else {
              getMvpView(LoginMvpView::attachEnterYourSlugFragment);
            }
          } else {
            getMvpView(LoginMvpView::attachEnterYourSlugFragment);
          }
          break;
        }
        // The case label is a literal query fragment; the accompanying token is exchanged for a
        // JWT, which then signs the user in.
        case "?autoLogin=":
          getJwtToken(parameters.getAutoLoginToken());
          break;
      }
    } else if (mAuthenticatedUserManager.hasSoapboxLaunched()) {
      if (slug != null && !slug.isEmpty()) {
        getMvpView(it -> it.attachEnterYourSlugFragment(slug));
      }
    }
  }

  public void onOptionsItemSelected(int action) {
    // Menu ids other than these two are ignored.
    switch (action) {
      case android.R.id.home:
        getMvpView(LoginMvpView::popCurrentFragmentFromBackStack);
        break;
      case R.id.login_get_help:
        getMvpView(LoginMvpView::launchIntercomMessenger);
        break;
    }
  }

  public void onSignInButtonClicked() {
    getMvpView(LoginMvpView::attachEnterYourSlugFragment);
  }

  public void onFindTeamLabelClicked() {
    getMvpView(LoginMvpView::attachFindYourTeamFragment);
  }

  public void onSoapBoxFetchSuccess(SoapboxRealm soapbox) {
    // The soapbox is stored before its auth method is read, so the stored provider and soapbox
    // always change together here.
    mAuthenticatedUserManager.setSoapbox(soapbox);
    String authMethod = getAuthMethodFromSoapboxSettings(soapbox);
    setProvider(authMethod);
    // Email soapboxes skip the options screen; every other method shows the options fragment with
    // the soapbox name and its method string.
    if (SignInOption.fromString(authMethod) == SignInOption.EMAIL) {
      getMvpView(LoginMvpView::attachSignInWithEmailFragment);
    } else {
      getMvpView(it -> it.attachSignInOptionsFragment(soapbox.getName(), authMethod));
    }
  }

  final void setProvider(String soapboxAuthMethod) {
    // Maps the method string onto a stored provider flag; enum values outside these five cases
    // leave the stored provider unchanged.
    switch (SignInOption.fromString(soapboxAuthMethod)) {
      case SLACK:
        mAuthenticatedUserManager.setProviderSlack();
        break;

      case GOOGLE:
        mAuthenticatedUserManager.setProviderGoogle();
        break;

      case MICROSOFT:
        mAuthenticatedUserManager.setProviderMicrosoft();
        break;

      case EMAIL:
        mAuthenticatedUserManager.setProviderEmail();
        break;

      case AZURE:
        mAuthenticatedUserManager.setProviderAzure();
        break;
    }
  }

  private String getAuthMethodFromSoapboxSettings(SoapboxRealm soapbox) {
    // Linear scan where the first setting keyed "auth-method" wins; null is returned when no
    // setting has that key.
    for (SoapboxSettingsRealm settingsRealm : soapbox.getSettings()) {
      if (settingsRealm.getKey().equals("auth-method")) {
        return settingsRealm.getStringValue();
      }
    }

    return null;
  }

  /**
   * Pops the current fragment from the back stack.
   */
  public void onChangeSoapboxTeamOptionClicked() {
    getMvpView(LoginMvpView::popCurrentFragmentFromBackStack);
  }

  public void onSignInOptionButtonClicked() {
    // Without a connection the click does nothing and shows no message.
    if (mConnectivityHelper.hasConnection()) {
      String provider = mAuthenticatedUserManager.getProvider();
      // Uses the provider stored earlier by setProvider, and the auth request code so the result
      // can be told apart from a sign-up result.
      getMvpView(m -> m.navigateToSignInOptionsActivity(provider, ActivityNavigationHelper.SIGN_IN_OPTIONS_AUTH_REQUEST_CODE));
    }
  }

  public void onSignUpButtonClicked(String type) {
    if (mConnectivityHelper.hasConnection()) {
      // The choice is tracked only when connected, just before the activity for that sign-up type
      // opens.
      TrackingManager.getInstance().trackAuthMethodChosen();
      getMvpView(m -> m.navigateToSignInOptionsActivity(type, ActivityNavigationHelper.SIGN_IN_OPTIONS_CREATE_SOAPBOX_REQUEST_CODE));
    }
  }

  public void onNeedHelpLabelClicked() {
    getMvpView(LoginMvpView::launchIntercomMessenger);
  }

  public void onRequestAuthSuccessful(String token, String provider) {
    Log.d(TAG, "Token received");
    // The token is stored before the user fetch starts.
    mJwtTokenManager.setToken(token);
    getAuthenticatedUser(provider);

    // The fetch result is delivered later on the ui scheduler unless the schedulers run
    // synchronously, so this check normally reflects only whether setToken kept a token, not the
    // outcome of the user request.
    if (!mJwtTokenManager.tokenExists()) {
      getMvpView(it -> it.showError(R.string.sign_in_not_successful));
      getMvpView(LoginMvpView::attachEnterYourSlugFragment);
    }
  }

  public void onRequestAuthUnsuccessful() {
    getMvpView(it -> it.showError(R.string.oops_something_went_wrong));
  }

  public void onCreateSoapbox(String code, String provider) {
    // Loading is shown before the provider is matched; a provider other than Slack or Google is
    // only logged and no request is made.
    getMvpView(LoginMvpView::showLoading);
    switch (SignInOption.fromString(provider)) {
      case SLACK:
        createSoapboxWithSlack(code);
        break;
      case GOOGLE:
        authGoogleForSignUp(code);
        break;
      default:
        Log.e(TAG, "Cannot create SoapBox with unsupported provider: " + provider);
    }
  }

  /**
   * Exchanges a Google auth code. With no existing soapboxes for the account it creates one
   * directly; otherwise it opens the create-soapbox screen so the user can see the existing ones.
   */
  private void authGoogleForSignUp(String code) {
    disposables.add(
        authenticationRepository
            .authGoogle(code, mConfigurations.getAuthRedirectUri())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribeWith(new DisposableSingleObserver<GoogleAuthV2>() {
              @Override
              public void onSuccess(GoogleAuthV2 googleAuth) {
                Log.d(TAG, "Socialite record successfully created");
                GoogleAuthV2Meta meta = googleAuth.getGoogleAuthMeta();
                // The email domain goes into the create-soapbox parameters together with the
                // domain-limit flag from the same metadata.
                String domain = StringUtils.getEmailDomain(meta.getEmail());

                ArrayList<ExistingSoapbox> existingSoapboxes = new ArrayList<>();
                for (Soapbox soapbox : googleAuth.getSoapboxes()) {
                  existingSoapboxes.add(new ExistingSoapbox(soapbox.getName(), soapbox.getSlug()));
                }

                // Example: an account with two soapboxes builds a two-item list and navigates; an
                // account with none calls createSoapBoxWithGoogle with the metadata token instead.
                if (existingSoapboxes.isEmpty()) {
                  createSoapBoxWithGoogle(meta.getToken());
                } else {
                  CreateSoapBoxParameters slugParams =
                      new CreateSoapBoxParameters(
                          meta.getToken(), domain, meta.isDomainLimitAllowed(), existingSoapboxes);
                  // The soapbox is marked as not launched before the create-soapbox screen opens
                  // with launched set to false.
                  mAuthenticatedUserManager.setSoapboxHasLaunched(false);
                  getMvpView(it -> it.navigateToCreateSoapboxActivity(false, slugParams, ActivityNavigationHelper.CREATE_GOOGLE_SOAPBOX_REQUEST_CODE));
                }
              }

              @Override
              public void onError(Throwable e) {
                Log.e(TAG, "onError: ", e);
                getMvpView(it -> it.showError(R.string.oops_something_went_wrong));
              }
            }));
  }

  private void createSoapboxWithSlack(String code) {
    // Sign-up buttons stay disabled for the whole Slack flow. They are re-enabled on this
    // request's error, on a failed user fetch, or when updateSoapbox finishes.
    getMvpView(it -> it.toggleSignUpButtonsEnabledState(false));
    disposables.add(
        mSoapboxRepository
            .createSoapboxWithSlack(code, mConfigurations.getAuthRedirectUri())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribeWith(
                new DisposableSingleObserver<JwtToken>() {
                  @Override
                  public void onSuccess(JwtToken jwtToken) {
                    Log.d(TAG,
                        "Created a new SoapBox with Slack, Jwt token received");
                    // The provider is set and the token stored before the user fetch. Passing
                    // SLACK makes getAuthenticatedUser take the soapbox-creation branch.
                    setProvider(SignInOption.SLACK.toString());
                    mJwtTokenManager.setToken(jwtToken.getToken());
                    getAuthenticatedUser(SignInOption.SLACK.toString());
                  }

                  @Override
                  public void onError(Throwable e) {
                    getMvpView(LoginMvpView::hideLoading);
                    getMvpView(it -> it.showError(R.string.failed_to_create_soapbox));
                    getMvpView(it -> it.toggleSignUpButtonsEnabledState(true));
                    Log.e(TAG, "Failed to create a new SoapBox with Slack", e);
                  }
                }));
  }

  /**
   * Fetches the authenticated user. A non-null provider means a SoapBox is being created.
   */
  public void getAuthenticatedUser(String provider) {
    // Loading is hidden in both callbacks, so each fetch shows and hides it exactly once.
    getMvpView(LoginMvpView::showLoading);
    disposables.add(
        mUserRepository
            .getAuthenticatedUser()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribeWith(
                new DisposableSingleObserver<UserRealm>() {
                  @Override
                  public void onSuccess(UserRealm userRealm) {
                    getMvpView(LoginMvpView::hideLoading);
                    // A null user is only logged; loading is already hidden and no navigation
                    // happens.
                    if (userRealm != null) {
                      saveAuthenticatedUser(userRealm);
                      if (provider != null) {
                        // user is being created
                        trackUserCreateSoapbox(userRealm.getId());

                        SoapboxRealm soapbox = userRealm.getSoapbox();
                        // The user's soapbox is stored first so that updateSoapbox can read its id
                        // from the manager.
                        mAuthenticatedUserManager.setSoapbox(soapbox);

                        // For non-Google creation, for example Slack, a launched soapbox opens the
                        // create-soapbox activity and an unlaunched one is updated with its own
                        // name and slug. The return skips the navigation below. Google creation
                        // instead falls through and navigates like a sign-in.
                        if (!provider.equals(SignInOption.GOOGLE.toString())) {
                          if (mAuthenticatedUserManager.hasSoapboxLaunched()) {
                            getMvpView(it -> it.navigateToCreateSoapboxActivity(mAuthenticatedUserManager.hasSoapboxLaunched()));
                          } else {
                            updateSoapbox(soapbox.getName(), soapbox.getSlug());
                          }

                          return;
                        } else {
                          setProvider(SignInOption.GOOGLE.toString());
                        }
                      } else {
                        // user is signing in
                        trackUserSignIn(userRealm);
                      }

                      // A non-negative request code finishes this activity as well as opening
                      // navigation; the finish is requested first.
                      if (parameters.getRequestCode() > -1) {
                        getMvpView(LoginMvpView::finish);
                      }

                      getMvpView(LoginMvpView::navigateToNavigationActivity);
                    } else {
                      Log.e(TAG, "Empty user received");
                    }
                  }

                  @Override
                  public void onError(Throwable e) {
                    Log.e(TAG, "Failed to get authenticated user: ", e);
                    getMvpView(LoginMvpView::hideLoading);
                    getMvpView(it -> it.toggleSignUpButtonsEnabledState(true));
                    // A failed fetch ends in a logout intent, so a stored token that cannot load a
                    // user does not stay in use.
                    getMvpView(LoginMvpView::sendLogoutIntent);
                  }
                }));
  }

  final void saveAuthenticatedUser(UserRealm userRealm) {
    mAuthenticatedUserManager.setAuthenticatedUserId(userRealm.getId());
  }

  /**
   * On success the new token goes through onRequestAuthSuccessful with GOOGLE. That takes the
   * creation branch of getAuthenticatedUser, which sets the Google provider and navigates.
   */
  public void createSoapBoxWithGoogle(String token) {
    getMvpView(LoginMvpView::showLoading);
    disposables.add(
        mSoapboxRepository
            .createSoapboxWithGoogle(token)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribeWith(new DisposableSingleObserver<JwtToken>() {

              @Override
              public void onSuccess(JwtToken jwtToken) {
                Log.d(TAG, "SoapBox successfully created");
                onRequestAuthSuccessful(jwtToken.getToken(), SignInOption.GOOGLE.toString());
              }

              @Override
              public void onError(Throwable e) {
                getMvpView(LoginMvpView::hideLoading);
                Log.e(TAG, "Error creating SoapBox.", e);
                getMvpView(it -> it.showError(R.string.error_creating_soapbox));
              }
            }));

  }

  public void trackUserCreateSoapbox(String userId) {
    // Alias is called before identify, both with the same user id.
    TrackingManager.getInstance().aliasUser(userId);
    TrackingManager.getInstance().identifyUser(userId);
  }

  public void trackUserSignIn(UserRealm user) {
    // The provider comes from stored state because sign-in calls getAuthenticatedUser with a null
    // provider.
    String provider = mAuthenticatedUserManager.getProvider();
    TrackingManager.getInstance().identifyUser(user.getId());
    TrackingManager.getInstance().trackSignedIn(provider);
  }

  public void getJwtToken(String authToken) {
    getMvpView(LoginMvpView::showLoading);
    disposables.add(
        mUserRepository
            .getJwtToken(authToken)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribeWith(new DisposableSingleObserver<JwtToken>() {
              @Override
              public void onSuccess(JwtToken jwtToken) {
                // Loading is hidden here, but getAuthenticatedUser shows it again at once for the
                // user fetch.
                getMvpView(LoginMvpView::hideLoading);
                mJwtTokenManager.setToken(jwtToken.getToken());
                // Null selects the sign-in branch, so an auto-login never creates or updates a
                // soapbox.
                getAuthenticatedUser(null);
              }

              @Override
              public void onError(Throwable e) {
                Log.e(TAG, "Failed to get Jwt token: ", e);
                getMvpView(LoginMvpView::hideLoading);
                getMvpView(it -> it.showError(R.string.failed_to_sign_in_try_again));
              }
            }));
  }

  final void updateSoapbox(String soapboxName, String soapboxSlug) {
    getMvpView(LoginMvpView::showLoading);
    disposables.add(
        mSoapboxRepository.updateSoapbox(
            mAuthenticatedUserManager.getSoapboxId(),
            soapboxName,
            soapboxSlug)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribeWith(new DisposableSingleObserver<SoapboxRealm>() {
              @Override
              public void onSuccess(SoapboxRealm soapbox) {
                getMvpView(LoginMvpView::hideLoading);
                TrackingManager.getInstance().trackCreateSoapbox();
                getMvpView(it -> it.toggleSignUpButtonsEnabledState(true));
                // Navigation needs both a returned soapbox and a logged-in user; otherwise a
                // generic error is shown even though the request succeeded.
                if (soapbox != null && mAuthenticatedUserManager.isUserLoggedIn()) {
                  mAuthenticatedUserManager.setSoapbox(soapbox);
                  getMvpView(LoginMvpView::navigateToNavigationActivity);
                } else {
                  getMvpView(it -> it.showError(R.string.oops_something_went_wrong));
                }
              }

              @Override
              public void onError(Throwable e) {
                getMvpView(LoginMvpView::hideLoading);
                Log.e(TAG, "Error updating SoapBox.", e);
                getMvpView(it -> it.showError(R.string.oops_something_went_wrong));
                getMvpView(it -> it.toggleSignUpButtonsEnabledState(true));
              }
            }));
  }

  @Override
  public void onDestroy() {
    // Clearing first disposes pending requests, so their callbacks do not reach the view or the
    // repositories destroyed next.
    disposables.clear();
    UserRepository.destroyInstance();
    SoapboxRepository.destroyInstance();
    AuthenticationRepository.destroyInstance();
    super.onDestroy();
  }

  public void onSetTimeElapsedAfterFindTeamsSuccess() {
    // Same back-stack pop as the home button, run after the find-team step reports success.
    getMvpView(LoginMvpView::popCurrentFragmentFromBackStack);
  }
}
