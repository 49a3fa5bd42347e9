/*
 * Drives the settings screen from the channel id and type. On create it sets up the toolbar and
 * then attaches the preference fragment; the home button finishes the screen.
 */
package com.calriro.goodtalk_android.ui.channels.channelSettings;

import com.calriro.goodtalk_android.ui.base.BasePresenter;

public class SettingsPresenter extends BasePresenter<SettingsMvpView> {
    private final static String TAG = "SettingsPresenter";

    private int mChannelId;
    private String mChannelType;

    public SettingsPresenter(SettingsMvpView mvpView, SettingsParameters parameters) {
        attachView(mvpView);

        // Unboxing requires a non-null id; a missing channelId throws NullPointerException here.
        mChannelId = parameters.getChannelId();
        mChannelType = parameters.getChannelType();
    }

    public void onCreate() {
        getMvpView(SettingsMvpView::setupToolbar);
        getMvpView(mvpView -> mvpView.attachPreferenceFragment(mChannelId, mChannelType));
    }

    public void onOptionsItemSelected(int itemId) {
        if(itemId == android.R.id.home) {
            getMvpView(SettingsMvpView::finish);
        }
    }
}
