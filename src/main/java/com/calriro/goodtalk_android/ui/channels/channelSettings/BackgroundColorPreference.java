/*
 * Shows a channel's background gradient as a round swatch in a preference row and opens a
 * color-picking dialog. The stored value is a color string that ChannelSettingsHelper turns into
 * gradient colors for drawing. The dialog fragment reads this string to preselect a palette entry
 * and writes new or restored values back through setBackgroundColor.
 */
package com.calriro.goodtalk_android.ui.channels.channelSettings;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceViewHolder;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;

public class BackgroundColorPreference extends DialogPreference {
    private static final String TAG = "BackgroundColorPreference";

    /**
     * Starts at the first gradient code, so the swatch has a color before any setting is applied.
     */
    private String mBackgroundColor = ChannelSettingsHelper.backgroundGradientColorCodes[0];

    public BackgroundColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.layout_preference_background_color);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        FrameLayout colorSelector = (FrameLayout) holder.findViewById(R.id.background_color_preference_color_selector);

        // A new oval drawable, running from bottom-left to top-right, is built on every bind, so a
        // value changed through setBackgroundColor appears once notifyChanged triggers a rebind.
        GradientDrawable border = new GradientDrawable(GradientDrawable.Orientation.BL_TR, ChannelSettingsHelper.getChannelBackgroundColor(mBackgroundColor));
        border.setShape(GradientDrawable.OVAL);

        colorSelector.setBackground(border);
    }

    public void setBackgroundColor(String color) {
        // color must be non-null because equals is called on it; notifyChanged runs even for an
        // unchanged value.
        if(!color.equals(mBackgroundColor)) {
            mBackgroundColor = color;
        }
        notifyChanged();
    }

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    @Override
    public int getDialogLayoutResource() {
        return R.layout.dialog_color_selector;
    }
}
