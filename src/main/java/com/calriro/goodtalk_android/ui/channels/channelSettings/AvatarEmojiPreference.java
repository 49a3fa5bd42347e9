/*
 * Shows a channel's avatar emoji as a preference row and opens an avatar-picking dialog. The row
 * shows the current avatar or, before one is set, the first entry of
 * ChannelSettingsHelper.avatars. The dialog fragment reads getAvatar to preselect its grid, and
 * calls setAvatar when a choice is applied or rolled back.
 */
package com.calriro.goodtalk_android.ui.channels.channelSettings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceViewHolder;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;

public class AvatarEmojiPreference extends DialogPreference {
    private static final String TAG = "AvatarEmojiPreference";
    /**
     * The row falls back to this value while mAvatar is still null.
     */
    private static final String DEFAULT_VALUE = ChannelSettingsHelper.avatars[0];

    private String mAvatar;

    public AvatarEmojiPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.layout_preference_avatar_emoji);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        SoapBoxTextView emojiSelector = (SoapBoxTextView) holder.findViewById(R.id.avatar_emoji_preference_emoji_selector);
        emojiSelector.setText(mAvatar == null ? DEFAULT_VALUE : mAvatar);
    }

    public void setAvatar(String avatar) {
        // avatar must be non-null because equals is called on it; notifyChanged still runs when
        // the value is unchanged, so the row is rebound either way.
        if(!avatar.equals(mAvatar)) {
            mAvatar = avatar;
        }
        notifyChanged();
    }

    public String getAvatar() {
        return mAvatar;
    }

    @Override
    public int getDialogLayoutResource() {
        return R.layout.dialog_meeting_avatar;
    }
}
