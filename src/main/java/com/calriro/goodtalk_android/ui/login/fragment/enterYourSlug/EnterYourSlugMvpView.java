/*
 * Contract the presenter uses to drive the slug screen. Each call maps to a direct view change in
 * the fragment.
 */
package com.calriro.goodtalk_android.ui.login.fragment.enterYourSlug;

import com.calriro.goodtalk_android.data.local.realm.SoapboxRealm;
import com.calriro.goodtalk_android.ui.base.MvpView;

public interface EnterYourSlugMvpView extends MvpView {

    void showScreenViews();

    void hideScreenViews();

    void setupSlugInputField();

    void onSoapBoxFetchSuccess(SoapboxRealm soapbox);

    /**
     * errorResID is a string resource id, which the fragment passes straight to setText.
     */
    void setSlugInputFieldErrorState(int errorResID);

    void setSlugInputFieldNormalState();

    void enableInteractiveViews();

    void disableInteractiveViews();

    void setupAnimations();

    void disableEnterYourSlugCTA();

    void enableEnterYourSlugCTA();
}
