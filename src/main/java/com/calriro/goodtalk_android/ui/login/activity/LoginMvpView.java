package com.calriro.goodtalk_android.ui.login.activity;

import com.calriro.goodtalk_android.ui.base.MvpView;
import com.calriro.goodtalk_android.ui.navigation.CreateSoapBoxParameters;

/**
 * The calls LoginPresenter makes on the login screen. finish and sendLogoutIntent are met by
 * Activity and BaseActivity.
 */
public interface LoginMvpView extends MvpView {
    void setupToolbar();

    void registerUnidentifiedUserToIntercom();

    void launchIntercomMessenger();

    void attachGettingStartedFragment();

    void attachFindYourTeamFragment();

    void attachEnterYourSlugFragment();

    void attachEnterYourSlugFragment(String soapboxSlug);

    void attachSignInOptionsFragment(String soapboxName, String signInOption);

    void attachSignInWithEmailFragment();

    void popCurrentFragmentFromBackStack();

    void navigateToSignInOptionsActivity(String provider, int requestCode);

    void navigateToCreateSoapboxActivity(boolean hasSoapboxLaunched);

    void navigateToCreateSoapboxActivity(boolean hasSoapboxLaunched, CreateSoapBoxParameters parameters, int requestCode);

    void navigateToNavigationActivity();

    void toggleSignUpButtonsEnabledState(boolean enabled);

    void showLoading();

    void hideLoading();

    void showError(int errorMessageResId);

    void finish();

    void sendLogoutIntent();
}
