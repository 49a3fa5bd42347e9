/*
 * Decides where the app goes at launch. On each onResume, a missing JWT sends the view to login;
 * otherwise the authenticated user is fetched on a new thread and handled on the ui scheduler. A
 * received user has its id and soapbox saved into AuthenticatedUserManager, then routes to
 * navigation if the soapbox has launched, else to login. If the fetch fails, the locally stored
 * login flag decides between navigation and a logout broadcast. Fetches are kept in a
 * CompositeDisposable that onDestroy clears, also releasing the repository singletons.
 */
package com.calriro.goodtalk_android.ui.main;

import android.util.Log;

import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.authentication.AuthenticationRepository;
import com.calriro.goodtalk_android.data.entity.user.UserRepository;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.JwtTokenManager;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

@SuppressWarnings({"FieldCanBeLocal", "MismatchedQueryAndUpdateOfCollection"})
public class MainPresenter extends BasePresenter<MainMvpView> {

    private static final String TAG = "MainPresenter";
    private final UserRepository userRepository;
    private final JwtTokenManager mJwtTokenManager;
    private final AuthenticatedUserManager mAuthenticatedUserManager;
    private SchedulerProvider schedulerProvider;
    // Each onResume with a token adds one fetch, so several can accumulate here until onDestroy
    // clears them.
    private final CompositeDisposable disposables;

    public MainPresenter(MainMvpView mvpView,
                         DataManager dataManager,
                         AuthenticatedUserManager authenticatedUserManager,
                         JwtTokenManager jwtTokenManager, SchedulerProvider schedulerProvider) {
        attachView(mvpView);
        this.mJwtTokenManager = jwtTokenManager;
        this.mAuthenticatedUserManager = authenticatedUserManager;
        userRepository = UserRepository.getInstance(dataManager);
        disposables = new CompositeDisposable();
        this.schedulerProvider = schedulerProvider;
    }

    public void onResume() {
        // Without a token no request is made at all.
        if (mJwtTokenManager.tokenExists()) {
            getAuthenticatedUser();
        } else {
            getMvpView(MainMvpView::navigateToLoginActivity);
        }
    }

    private void getAuthenticatedUser() {
        DisposableSingleObserver<UserRealm> observableAuthenticatedUser =
                userRepository.getAuthenticatedUser()
                        .subscribeOn(schedulerProvider.newThread())
                        .observeOn(schedulerProvider.ui())
                        .subscribeWith(new DisposableSingleObserver<UserRealm>() {
                            @Override
                            public void onSuccess(UserRealm authenticatedUser) {
                                // A null user is only logged; no navigation happens, so the
                                // current screen stays.
                                if (authenticatedUser != null) {
                                    Log.d(TAG, "Authenticated user received with ID: " + authenticatedUser.getId());
                                    // Saved before routing, so the manager already holds the id
                                    // and soapbox when navigation starts.
                                    saveAuthenticatedUserData(authenticatedUser);
                                    // A soapbox that has not launched routes to login, not to
                                    // soapbox creation.
                                    if (authenticatedUser.getSoapbox().hasLaunched()) {
                                        getMvpView(MainMvpView::navigateToNavigationActivity);
                                    } else {
                                        getMvpView(MainMvpView::navigateToLoginActivity);
                                    }
                                } else {
                                    Log.e(TAG, "Failed to get a valid authenticated user: Received an empty user");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, "Failed to get authenticated user: ", e);
                                // A failed fetch still lets a user marked as logged in continue to
                                // navigation; anyone else gets the logout broadcast.
                                if (mAuthenticatedUserManager.isUserLoggedIn()) {
                                    getMvpView(MainMvpView::navigateToNavigationActivity);
                                } else {
                                    getMvpView(MainMvpView::sendLogoutIntent);
                                }
                            }
                        });
        disposables.add(observableAuthenticatedUser);
    }

    // Copies only the id and soapbox of the fetched user into the manager.
    protected void saveAuthenticatedUserData(UserRealm user) {
        mAuthenticatedUserManager.setAuthenticatedUserId(user.getId());
        mAuthenticatedUserManager.setSoapbox(user.getSoapbox());
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first, then pending fetches are disposed and both repository
        // singletons are released.
        super.onDestroy();
        disposables.clear();
        AuthenticationRepository.destroyInstance();
        UserRepository.destroyInstance();
    }

}
