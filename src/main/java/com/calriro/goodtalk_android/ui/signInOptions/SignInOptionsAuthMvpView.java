/*
 * Lists the calls the sign-in presenter makes on its screen: navigation, Google sign-in setup and
 * sign-out, the result callbacks that end the flow, dialogs and loading state.
 */
package com.calriro.goodtalk_android.ui.signInOptions;

import com.calriro.goodtalk_android.ui.base.MvpView;

public interface SignInOptionsAuthMvpView extends MvpView {
    void navigateToLoginActivity();
    void loadWebUrl(String loadUrl);
    void onAuthenticatedUserRefreshed(String provider, int callerCode);
    void setupGoogleApiClient();
    void signOutGoogle();
    void startGoogleSignInActivity();
    void onJwtTokenReceived(String jwtToken);
    void onOAuthCodeReceived(String approveCode, String provider);
    void onAuthUnsuccessful();
    void displayAlertDialog(int stringResId);
    /**
     * Declared here so the presenter can close the screen; an Activity already supplies it.
     */
    void finish();
    void showLoading();
    void hideLoading();
}
