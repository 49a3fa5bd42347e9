/*
 * Declares the three setup calls GetStartedPresenter makes on its view when the screen is created.
 */
package com.calriro.goodtalk_android.ui.login.fragment.getStarted;

import com.calriro.goodtalk_android.ui.base.MvpView;

public interface GetStartedMvpView extends MvpView {

    void setupAnimations();

    void setupTermsTextView();

    void setupViewPager();
}
