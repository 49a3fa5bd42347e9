/*
 * Lists the screen actions the presenter can ask the find-your-team fragment to perform, from
 * setting up the input through showing errors and the success animations.
 */
package com.calriro.goodtalk_android.ui.login.fragment.findYourTeam;

import com.calriro.goodtalk_android.ui.base.MvpView;

public interface FindYourTeamMvpView extends MvpView {
    void setupEmailInputField();
    void enableFindYourTeamCTA();
    void disableFindYourTeamCTA();
    void setEmailInputFieldErrorState(int resId);
    void setEmailInputFieldNormalState();
    void switchToSuccessView();
    void enableEmailInputField();
    void disableEmailInputField();
    void setupAnimations();
    void animateFindYourTeamSuccessViews();
}
