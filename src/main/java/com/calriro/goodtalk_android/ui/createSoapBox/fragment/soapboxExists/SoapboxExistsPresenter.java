/*
 * Decides what the sign-in screen shows and where its button leads, using the authenticated user
 * manager for the soapbox name and login state. onCreateView pushes the name, then the
 * transitions, to the attached view.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.fragment.soapboxExists;

import com.calriro.goodtalk_android.TrackingManager;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.ui.base.BasePresenter;

public class SoapboxExistsPresenter extends BasePresenter<SoapboxExistsMvpView> {

    private static final String TAG = "SoapboxExistsPresenter";

    private AuthenticatedUserManager mAuthenticatedUserManager;

    public SoapboxExistsPresenter(SoapboxExistsMvpView mvpView,
            AuthenticatedUserManager authenticatedUserManager) {
        attachView(mvpView);
        mAuthenticatedUserManager = authenticatedUserManager;
    }

    public void onCreateView() {
        getMvpView(mvpView -> mvpView.setupSignInButton(mAuthenticatedUserManager.getSoapboxName()));
        getMvpView(SoapboxExistsMvpView::setupAnimations);
    }

    /**
     * Determines if user is logged in and sends user to appropriate activity
     */
    public void onSignInButtonClicked() {
        // A logged-in user is identified and tracked before moving to the navigation activity; any
        // other user goes to login.
        if (mAuthenticatedUserManager.isUserLoggedIn()) {
            // User is logged in
            trackUser();
            getMvpView(SoapboxExistsMvpView::navigateToNavigationActivity);
        } else {
            // User is not logged in
            getMvpView(SoapboxExistsMvpView::navigateToLoginActivity);
        }
    }

    private void trackUser() {
        String provider = mAuthenticatedUserManager.getProvider();
        // Identifies the current user by id, then records a sign-in with the provider read above.
        TrackingManager.getInstance().identifyUser(mAuthenticatedUserManager.getCurrentUser().getId());
        TrackingManager.getInstance().trackSignedIn(provider);
    }
}
