/*
 * Builds the bottom-sheet style pickers for the channel settings page: each dialog gets the given
 * custom layout and a "done" button, and only the avatar layout gets the dismiss listener, so
 * closing the color picker never reaches the caller.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.selectChannelSettings;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calriro.goodtalk_android.R;

public class ChannelSettingsDialogBuilder extends MaterialDialog.Builder {

    private static final String TAG = "ChannelSettingsBuilder";

    private int mLayoutResId;

    private DialogInterface.OnDismissListener dismissListener;

    public ChannelSettingsDialogBuilder(@NonNull Context context, DialogInterface.OnDismissListener listener, int layoutResId) {
        super(context);

        this.dismissListener = listener;
        this.mLayoutResId = layoutResId;
    }

    @Override
    public MaterialDialog build() {
        // The custom view is not wrapped in a scroll view (second argument false), so the layout
        // must fit the dialog itself.
        this.customView(mLayoutResId, false);
        this.positiveText(R.string.done);
        // Only the avatar picker reports its dismissal
        if (this.mLayoutResId == R.layout.dialog_meeting_avatar) {
            this.dismissListener(dismissListener);
        }

        return super.build();
    }
}
