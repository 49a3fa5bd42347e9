/*
 * Shows one channel's settings screen from a preference XML and acts as the passive view for
 * SettingsPreferencePresenter. The host activity must implement
 * SettingsPreferenceFragmentListener. That listener is captured in onAttach and handed to the
 * presenter, which is built fresh in each onCreateView and torn down in onDestroyView. The
 * presenter drives this fragment through SettingsPreferenceMvpView: it looks up the preferences,
 * wires their listeners, sets which rows are visible and fills in loaded values. User actions go
 * the other way, to the presenter first: switch flips, the members row, and the avatar and color
 * rows.
 */
package com.calriro.goodtalk_android.ui.channels.channelSettings.fragments.settingsPreferenceFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.channels.channelSettings.AvatarEmojiPreference;
import com.calriro.goodtalk_android.ui.channels.channelSettings.BackgroundColorPreference;
import com.calriro.goodtalk_android.ui.channels.channelSettings.fragments.channelSettingsPreferenceDialogFragment.SettingsPreferenceDialogFragment;
import com.calriro.goodtalk_android.ui.channels.viewMembers.ViewMembersParameters;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;

public class SettingsPreferenceFragment extends PreferenceFragmentCompat implements SettingsPreferenceMvpView {
    public static final String TAG = "SettingsPreferenceFragment";
    /**
     * Tag under which the avatar and background color dialogs are added to the fragment manager.
     */
    private static final String DIALOG_FRAGMENT_TAG =
            "android.support.v7.preference.PreferenceFragment.DIALOG";

    /**
     * The presenter calls showError when saving a notification switch fails.
     */
    public interface SettingsPreferenceFragmentListener {
        void showError(int messageResId);
    }

    private SettingsPreferencePresenter mPresenter;
    private SettingsPreferenceFragmentListener mListener;
    /**
     * Used only to open the view members screen.
     */
    private ActivityNavigationHelper mActivityNavigationHelper;

    // channel settings
    private AvatarEmojiPreference channelAvatarPreference;
    private BackgroundColorPreference backgroundColorPreference;

    // notification preferences
    private SwitchPreferenceCompat newItemAddedPreference;
    private SwitchPreferenceCompat activityOnItems;
    private SwitchPreferenceCompat meetingEvents;
    private SwitchPreferenceCompat slackNotifications;
    private SwitchPreferenceCompat mobileNotifications;

    // view members preferences
    private Preference viewMembersPreference;

    /**
     * Puts the channel id and type in the arguments so they survive fragment recreation and
     * onCreateView can read them back. channelType must not be null, because the presenter
     * compares it with equals.
     */
    public static SettingsPreferenceFragment getInstance(int channelId, String channelType) {
        SettingsPreferenceFragment fragment = new SettingsPreferenceFragment();

        Bundle args = new Bundle();
        args.putInt("channelId", channelId);
        args.putString("channelType", channelType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int channelId = getArguments().getInt("channelId");
        String channelType = getArguments().getString("channelType");

        GoodTalkApplication app = (GoodTalkApplication) getActivity().getApplication();
        mActivityNavigationHelper = new ActivityNavigationHelper();
        // mListener is already set here because onAttach always runs before onCreateView. A new
        // presenter is made on every view creation, and onDestroyView disposes it.
        mPresenter = new SettingsPreferencePresenter(this, app.getDataManager(), app.getAuthenticatedUserManager(), app.getSchedulerProviderManager(), mListener, channelId, channelType);

        // The presenter calls findPreferences right away. The preferences already exist because
        // PreferenceFragmentCompat builds them through onCreatePreferences during onCreate, before
        // the view is created.
        mPresenter.onCreateView();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setChannelAvatar(String channelMascot) {
        channelAvatarPreference.setAvatar(channelMascot);
    }

    @Override
    public void findPreferences() {
        // channel settings
        channelAvatarPreference = (AvatarEmojiPreference) findPreference(getString(R.string.pref_avatar_emoji_key));
        backgroundColorPreference = (BackgroundColorPreference) findPreference(getString(R.string.pref_background_color_key));

        // notification preferences
        newItemAddedPreference = (SwitchPreferenceCompat) findPreference(getString(R.string.pref_new_item_added_key));
        activityOnItems = (SwitchPreferenceCompat) findPreference(getString(R.string.pref_transactional_key));
        meetingEvents = (SwitchPreferenceCompat) findPreference(getString(R.string.pref_upcoming_meeting_key));
        slackNotifications = (SwitchPreferenceCompat) findPreference(getString(R.string.pref_slack_key));
        mobileNotifications = (SwitchPreferenceCompat) findPreference(getString(R.string.pref_mobile_key));

        // view members preferences
        viewMembersPreference = findPreference(getString(R.string.pref_view_members_key));
    }

    @Override
    public void setNewItemAddedNotification(boolean enabled) {
        newItemAddedPreference.setChecked(enabled);
    }

    @Override
    public void setTransactionalNotification(boolean enabled) {
        activityOnItems.setChecked(enabled);
    }

    @Override
    public void setMeetingEventsNotification(boolean enabled) {
        meetingEvents.setChecked(enabled);
    }

    @Override
    public void setSlackNotification(boolean enabled) {
        slackNotifications.setChecked(enabled);
    }

    @Override
    public void setMobileNotification(boolean enabled) {
        mobileNotifications.setChecked(enabled);
    }

    @Override
    public void setBackgroundColor(String gradientColor) {
        backgroundColorPreference.setBackgroundColor(gradientColor);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when attached to a host without the listener, so the presenter is never built
        // with a null listener.
        if (context instanceof SettingsPreferenceFragmentListener) {
            mListener = (SettingsPreferenceFragmentListener) context;
        } else {
            throw new RuntimeException(context + " must implement SettingsPreferenceFragmentListener");
        }
    }

    @Override
    public void onDestroyView() {
        mPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.pref_channel_settings);
    }

    @Override
    public void setDivider(Drawable divider) {
        // Ignores the requested drawable and always installs a fully transparent one (color 0), so
        // no visible divider is drawn between rows.
        super.setDivider(new ColorDrawable(0));
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Avatar and color rows skip the library's default dialog: the presenter is asked instead,
        // and it calls back the overload below with the key and channel id. Any other preference
        // keeps the default dialog.
        if (preference instanceof AvatarEmojiPreference) {
            mPresenter.onChannelSettingsPreferenceClicked(getString(R.string.pref_avatar_emoji_key));
        } else if (preference instanceof BackgroundColorPreference) {
            mPresenter.onChannelSettingsPreferenceClicked(getString(R.string.pref_background_color_key));
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public void onDisplayPreferenceDialog(String key, int channelId) {
        DialogFragment f = SettingsPreferenceDialogFragment.getInstance(key, channelId);
        // Targeting this fragment gives the dialog a reference back to the settings screen that
        // opened it.
        f.setTargetFragment(this, 0);
        f.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
    }

    @Override
    public void setDividerHeight(int height) {
        // Forces a height of 0 whatever is passed, matching setDivider above.
        super.setDividerHeight(0);
    }

    @Override
    public void showAvatarEmojiPreference() {
        // The presenter always calls show before any conditional hide, so the row's final state
        // depends only on the channel type.
        channelAvatarPreference.setVisible(true);
    }

    @Override
    public void hideAvatarEmojiPreference() {
        channelAvatarPreference.setVisible(false);
    }

    @Override
    public void setupSwitchChangeListeners() {
        // All five switches share one listener, which sends the switch's own key to the presenter.
        newItemAddedPreference.setOnPreferenceChangeListener(mOnPreferenceChangeListener);
        activityOnItems.setOnPreferenceChangeListener(mOnPreferenceChangeListener);
        meetingEvents.setOnPreferenceChangeListener(mOnPreferenceChangeListener);
        slackNotifications.setOnPreferenceChangeListener(mOnPreferenceChangeListener);
        mobileNotifications.setOnPreferenceChangeListener(mOnPreferenceChangeListener);
    }

    @Override
    public void showViewMembersPreference() {
        viewMembersPreference.setVisible(true);
    }

    @Override
    public void hideViewMembersPreference() {
        viewMembersPreference.setVisible(false);
    }

    @Override
    public void setupViewMembersPreferenceListener() {
        // Returning true marks the click as handled. The presenter builds the launch parameters
        // from the channel it has loaded.
        viewMembersPreference.setOnPreferenceClickListener(preference -> {
            mPresenter.onViewMembersPreferenceClicked();
            return true;
        });
    }

    @Override
    public void launchViewMembersActivity(ViewMembersParameters parameters) {
        mActivityNavigationHelper.navigateToViewMembersActivity(this, getActivity(), parameters);
    }

    @Override
    public void hideSlackNotificationPreference() {
        slackNotifications.setVisible(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // reload the channel when returning with request code 1010
        if (requestCode == ActivityNavigationHelper.VIEW_CHANNEL_MEMBERS_REQUEST_CODE) {
            // Reloads the channel, which refreshes the presenter's stored channel and every
            // displayed value.
            mPresenter.getChannelById();
        }
    }

    @Override
    public void showSlackNotificationPreference() {
        slackNotifications.setVisible(true);
    }

    /**
     * Returning true lets the switch flip at once while the presenter saves the change; if the
     * save fails, the presenter sets the switch back. If the new value equals the current one,
     * returning false changes nothing and sends nothing. For example, turning a checked switch off
     * gives currentValue true and newValue false, so the presenter receives the key with false.
     * The presenter's own setChecked calls do not pass through this listener.
     */
    private Preference.OnPreferenceChangeListener mOnPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            boolean currentValue = ((SwitchPreferenceCompat) preference).isChecked();

            if (currentValue != (Boolean) newValue) {
                mPresenter.onNotificationPreferenceChanged(preference.getKey(), (Boolean) newValue);
                return true;
            } else {
                return false;
            }
        }
    };
}
