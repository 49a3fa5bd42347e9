/*
 * Lets the presenter write a new or restored avatar emoji or background color back to the open
 * preference.
 */
package com.calriro.goodtalk_android.ui.channels.channelSettings.fragments.channelSettingsPreferenceDialogFragment;

import com.calriro.goodtalk_android.ui.base.MvpView;

public interface SettingsPreferenceDialogMvpView extends MvpView {
    void setAvatarEmoji(String avatarEmoji);
    void setBackgroundColor(String color);
}
