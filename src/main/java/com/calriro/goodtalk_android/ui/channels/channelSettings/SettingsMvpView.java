/*
 * Callbacks SettingsPresenter uses to set up the toolbar, close the screen and show one channel's
 * preferences.
 */
package com.calriro.goodtalk_android.ui.channels.channelSettings;

import com.calriro.goodtalk_android.ui.base.MvpView;

public interface SettingsMvpView extends MvpView {
    void setupToolbar();
    void finish();
    void attachPreferenceFragment(int channelId, String channelType);
}
