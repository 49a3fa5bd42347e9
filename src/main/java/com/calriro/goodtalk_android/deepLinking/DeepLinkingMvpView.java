/*
 * Callbacks the deep-link presenter uses to send the screen to login or forward a parsed link.
 */
package com.calriro.goodtalk_android.deepLinking;

import com.calriro.goodtalk_android.ui.base.MvpView;

import java.util.Map;

public interface DeepLinkingMvpView extends MvpView {

    void launchLoginActivity();

    void launchIntent(Map<String, String> bundle);
}
