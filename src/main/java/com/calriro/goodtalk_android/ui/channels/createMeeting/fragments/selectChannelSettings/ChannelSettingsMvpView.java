/*
 * Lists the view actions that ChannelSettingsPresenter drives on the channel settings page.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.selectChannelSettings;

import com.calriro.goodtalk_android.ui.base.MvpView;

public interface ChannelSettingsMvpView extends MvpView {
    void setTeamNameTextWatcher();
    void enableShowNextPageButton();
    void disableShowNextPageButton();
    void setTeamAvatarUnselected();
}
