/*
 * Fills MeetingAvatarAdapter.ViewHolder's avatarView from a grid cell's layout and clears it
 * again. findRequiredViewAsType throws if the cell lacks the id or if the view is not a
 * SoapBoxTextView. unbind may run once only, and a second call throws IllegalStateException.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.selectChannelSettings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class MeetingAvatarAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MeetingAvatarAdapter.ViewHolder target;

    @UiThread
    public MeetingAvatarAdapter$ViewHolder_ViewBinding(MeetingAvatarAdapter.ViewHolder target, View source) {
        this.target = target;

        target.avatarView = Utils.findRequiredViewAsType(source, R.id.meeting_avatar, "field 'avatarView'", SoapBoxTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeetingAvatarAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarView = null;
    }
}
