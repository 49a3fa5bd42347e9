/*
 * Callbacks MainPresenter uses to make its host route the user or broadcast a logout.
 */
package com.calriro.goodtalk_android.ui.main;

import com.calriro.goodtalk_android.ui.base.MvpView;

public interface MainMvpView extends MvpView {

    void navigateToCreateSoapboxActivity();

    void navigateToLoginActivity();

    void navigateToNavigationActivity();

    void sendLogoutIntent();

}
