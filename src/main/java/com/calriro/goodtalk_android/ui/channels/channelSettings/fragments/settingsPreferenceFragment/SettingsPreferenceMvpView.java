/*
 * Contract the presenter uses to drive the channel settings screen. findPreferences must be called
 * before the other methods, since they act on the preferences it looks up. The setup methods wire
 * the switches and the members row back to the presenter, the show/hide pairs set row visibility,
 * the set methods display loaded values, and the dialog and launch methods open other screens.
 */
package com.calriro.goodtalk_android.ui.channels.channelSettings.fragments.settingsPreferenceFragment;

import com.calriro.goodtalk_android.ui.base.MvpView;
import com.calriro.goodtalk_android.ui.channels.viewMembers.ViewMembersParameters;

public interface SettingsPreferenceMvpView extends MvpView {
    void setChannelAvatar(String channelMascot);
    void findPreferences();
    void setNewItemAddedNotification(boolean enabled);
    void setTransactionalNotification(boolean enabled);
    void setMeetingEventsNotification(boolean enabled);
    void setSlackNotification(boolean enabled);
    void setMobileNotification(boolean enabled);
    void setBackgroundColor(String gradientColor);
    void onDisplayPreferenceDialog(String preferenceKey, int channelId);
    void showAvatarEmojiPreference();
    void hideAvatarEmojiPreference();
    void setupSwitchChangeListeners();
    void showViewMembersPreference();
    void hideViewMembersPreference();
    void setupViewMembersPreferenceListener();
    void launchViewMembersActivity(ViewMembersParameters parameters);
    void hideSlackNotificationPreference();
    void showSlackNotificationPreference();
}
