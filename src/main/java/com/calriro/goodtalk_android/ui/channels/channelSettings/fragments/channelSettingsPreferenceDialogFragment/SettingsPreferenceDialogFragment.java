/*
 * Shows the picker dialog for either an avatar or a background color preference and applies the
 * choice. onAttach captures the host as the error listener, onCreateView builds the presenter with
 * that listener and the channel id, and onBindDialogView fills a grid with the matching adapter
 * and preselects the preference's current value. When the dialog closes with the positive button,
 * the adapter's selection and the preference's current value go to the presenter. The presenter
 * then updates the preference through setAvatarEmoji or setBackgroundColor here and saves the
 * value.
 */
package com.calriro.goodtalk_android.ui.channels.channelSettings.fragments.channelSettingsPreferenceDialogFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;
import com.calriro.goodtalk_android.ui.channels.channelSettings.AvatarEmojiPreference;
import com.calriro.goodtalk_android.ui.channels.channelSettings.BackgroundColorPreference;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.selectChannelSettings.MeetingAvatarAdapter;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.selectChannelSettings.MeetingColorPaletteAdapter;

public class SettingsPreferenceDialogFragment extends PreferenceDialogFragmentCompat implements SettingsPreferenceDialogMvpView {
    public final static String TAG = "ChannelSettingsPreferen";

    private SettingsPreferenceDialogListener mListener;
    private SettingsPreferenceDialogPresenter mPresenter;

    private MeetingAvatarAdapter mAvatarAdapter;
    private MeetingColorPaletteAdapter mBackgroundColorAdapter;

    public interface SettingsPreferenceDialogListener {
        void showError(int errorMessageRes);
    }

    /**
     * "key" is the argument PreferenceDialogFragmentCompat uses to find the preference returned by
     * getPreference; channelId is read later in onCreateView.
     */
    public static SettingsPreferenceDialogFragment getInstance(String key, int channelId) {
        SettingsPreferenceDialogFragment instance = new SettingsPreferenceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putInt("channelId", channelId);

        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement the listener, since the presenter reports failed saves through
        // it; any other host fails as soon as the fragment attaches.
        if(context instanceof SettingsPreferenceDialogListener) {
            mListener = (SettingsPreferenceDialogListener) context;
        } else {
            throw new RuntimeException(context + " must implement SettingsPreferenceDialogListener");
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // Closing without the positive button leaves the preference untouched; each branch uses
        // the adapter that onBindDialogView created for the same preference type.
        if(positiveResult) {
            DialogPreference preference = getPreference();

            if(preference instanceof AvatarEmojiPreference) {
                mPresenter.onUpdateChannelSettings(mAvatarAdapter.getSelectedEmoji(), ((AvatarEmojiPreference) preference).getAvatar(), SettingsPreferenceDialogPresenter.CHANNEL_MASCOT_KEY);
            } else if(preference instanceof BackgroundColorPreference) {
                // The palette selection is turned into a gradient string before it is compared
                // with the stored value; onBindDialogView goes the other way with
                // getSelectorResId.
                mPresenter.onUpdateChannelSettings(ChannelSettingsHelper.getGradientColor(mBackgroundColorAdapter.getSelectedColor()), ((BackgroundColorPreference) preference).getBackgroundColor(), SettingsPreferenceDialogPresenter.BACKGROUND_COLOR_GRADIENT_KEY);
            }
        }
    }

    /**
     * The cast holds because the presenter calls this only for the mascot key, which
     * onDialogClosed sends only for an AvatarEmojiPreference.
     */
    @Override
    public void setAvatarEmoji(String avatarEmoji) {
        ((AvatarEmojiPreference) getPreference()).setAvatar(avatarEmoji);
    }

    /**
     * Likewise, the presenter calls this only for the gradient key, which is sent only for a
     * BackgroundColorPreference.
     */
    @Override
    public void setBackgroundColor(String color) {
        ((BackgroundColorPreference) getPreference()).setBackgroundColor(color);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onAttach has already run by now, so mListener is set before it is handed to the
        // presenter.
        GoodTalkApplication application = (GoodTalkApplication) getActivity().getApplication();
        int channelId = getArguments().getInt("channelId");

        mPresenter = new SettingsPreferenceDialogPresenter(this, application.getDataManager(), application.getSchedulerProviderManager(), mListener, channelId);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        DialogPreference preference = getPreference();
        if(preference instanceof AvatarEmojiPreference) {
            // Either dialog layout is searched for its grid under the same id.
            GridView avatarGridView = (GridView) view.findViewById(R.id.edit);
            mAvatarAdapter = new MeetingAvatarAdapter(getContext());
            avatarGridView.setAdapter(mAvatarAdapter);
            mAvatarAdapter.setSelectedEmoji(((AvatarEmojiPreference) preference).getAvatar());
        } else if(preference instanceof BackgroundColorPreference) {
            GridView backgroundColorGridView = (GridView) view.findViewById(R.id.edit);
            mBackgroundColorAdapter = new MeetingColorPaletteAdapter(getContext());
            backgroundColorGridView.setAdapter(mBackgroundColorAdapter);
            mBackgroundColorAdapter.setSelectedColor(ChannelSettingsHelper.getSelectorResId(((BackgroundColorPreference) preference).getBackgroundColor()));
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is destroyed along with the view, because onCreateView builds a new one
        // each time.
        mPresenter.onDestroy();
        super.onDestroyView();
    }
}
