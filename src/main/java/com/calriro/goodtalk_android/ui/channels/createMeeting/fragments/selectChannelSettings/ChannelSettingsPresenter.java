/*
 * Turns channel settings events into view actions: it sets up the name watcher at creation, gates
 * the next-page button on the name length, and clears the avatar highlight on dismissal. The
 * presenter attaches its view in the constructor, so the view exists before onCreate is called.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.selectChannelSettings;

import com.calriro.goodtalk_android.ui.base.BasePresenter;

public class ChannelSettingsPresenter extends BasePresenter<ChannelSettingsMvpView>  {

    private static final String TAG = "ChannelSettingsPresenter";

    public ChannelSettingsPresenter(ChannelSettingsMvpView view) {
        attachView(view);
    }

    public void onCreate() {
        getMvpView(ChannelSettingsMvpView::setTeamNameTextWatcher);
    }

    public void afterTextChanged(int length) {
        // A length of 0 disables the next-page button, and any positive length, such as 3, enables
        // it.
        if (length > 0)
            getMvpView(ChannelSettingsMvpView::enableShowNextPageButton);
        else
            getMvpView(ChannelSettingsMvpView::disableShowNextPageButton);
    }

    public void onDismiss() {
        getMvpView(ChannelSettingsMvpView::setTeamAvatarUnselected);
    }
}
