/*
 * Operations the sign-in-with-email presenter calls on its screen: set up input, heading and
 * transitions, toggle enabled states, show error or normal state, and switch to and animate the
 * success view.
 */
package com.calriro.goodtalk_android.ui.login.fragment.signInWithEmail;

import com.calriro.goodtalk_android.ui.base.MvpView;

public interface SignInWithEmailMvpView extends MvpView {
    void setupEmailInputField();
    void setHeading(String soapboxName);
    void enableSignInWithEmailCTA();
    void disableSignInWithEmailCTA();
    void setEmailInputFieldErrorState(int errorMessageResId);
    void setEmailInputFieldNormalState();
    void setCheckInboxMessage(String emailAddress);
    void switchToSuccessView();
    void enableEmailInputField();
    void disableEmailInputField();
    void setupAnimations();
    void animateSuccessViews();
}
