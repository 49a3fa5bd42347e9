/*
 * Callbacks the sign-in presenter uses to set up the screen and move to the next activity.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.fragment.soapboxExists;

import com.calriro.goodtalk_android.ui.base.MvpView;

public interface SoapboxExistsMvpView extends MvpView {
    void setupAnimations();

    void navigateToLoginActivity();

    void navigateToNavigationActivity();

    void setupSignInButton(String soapboxName);
}
