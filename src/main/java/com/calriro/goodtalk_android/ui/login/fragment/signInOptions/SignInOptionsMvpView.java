/*
 * Callbacks the sign-in options presenter drives on its screen: name label, button styled for one
 * SignInOption, transitions and change-soapbox text.
 */
package com.calriro.goodtalk_android.ui.login.fragment.signInOptions;

import com.calriro.goodtalk_android.data.entity.authentication.SignInOption;
import com.calriro.goodtalk_android.ui.base.MvpView;

public interface SignInOptionsMvpView extends MvpView {
    void setSoapboxNameLabel(String soapboxName);
    void setupSignInButton(SignInOption signInOption);
    void setupAnimations();
    void setupChangeSoapboxLabel();
}
