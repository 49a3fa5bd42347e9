/*
 * Lists the commands the presenter sends to the activity, from toolbar setup and fragment swaps to
 * navigation and finishing with a token.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.activity;

import com.calriro.goodtalk_android.ui.base.MvpView;
import com.calriro.goodtalk_android.ui.navigation.CreateSoapBoxParameters;

public interface CreateSoapboxMvpView extends MvpView {
    void setupToolbar();

    void navigateToLoginActivity();

    void launchIntercomMessenger();

    /**
     * Lets the presenter route Up into the activity's own back handling.
     */
    void onBackPressed();

    void attachSoapBoxExistsFragment();

    void attachExistingSoapboxesFragment(CreateSoapBoxParameters parameters);

    void popCurrentFragmentFromBackStack();

    void finishActivityWithResultOk(String token);
}
