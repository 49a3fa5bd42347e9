/*
 * Turns the sign-in options screen's two argument strings into calls on the view attached at
 * construction.
 */
package com.calriro.goodtalk_android.ui.login.fragment.signInOptions;

import com.calriro.goodtalk_android.data.entity.authentication.SignInOption;
import com.calriro.goodtalk_android.ui.base.BasePresenter;

public class SignInOptionsPresenter extends BasePresenter<SignInOptionsMvpView> {
    /**
     * Logging
     */
    private static final String TAG = "SignInOptionsPresenter";

    public SignInOptionsPresenter(SignInOptionsMvpView mvpView) {
        super();
        attachView(mvpView);
    }

    public void onCreateView(String soapboxName, String signInOption) {
       // The four steps go through getMvpView one by one in this order: label, button, animations,
       // change-soapbox text; the option string passes through SignInOption.fromString first.
       getMvpView((view) -> view.setSoapboxNameLabel(soapboxName));
       getMvpView((view) -> view.setupSignInButton(SignInOption.fromString(signInOption)));
       getMvpView(SignInOptionsMvpView::setupAnimations);
       getMvpView(SignInOptionsMvpView::setupChangeSoapboxLabel);
    }
}
