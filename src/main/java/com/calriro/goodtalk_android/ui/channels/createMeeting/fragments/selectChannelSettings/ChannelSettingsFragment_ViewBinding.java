/*
 * Connects ChannelSettingsFragment's annotated fields and click handlers to the views inside its
 * inflated layout, and undoes this in unbind. The constructor looks up each required view by id
 * and assigns it to the fragment's field. For the avatar and the paint bucket it also installs
 * debounced click listeners that forward to onClickMeetingAvatar and
 * onClickOpenColorSelectionView. unbind may run only once. It nulls every field and detaches both
 * click listeners.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.selectChannelSettings;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxEditText;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class ChannelSettingsFragment_ViewBinding implements Unbinder {
    private ChannelSettingsFragment target;

    /**
     * These keep the two clickable views so that unbind can remove their listeners after the
     * fragment's fields are cleared.
     */
    private View view7f0a013e;
    private View view7f0a0140;

    @UiThread
    public ChannelSettingsFragment_ViewBinding(final ChannelSettingsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException if the layout lacks this id. The
        // description string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.create_channel_avatar, "field 'teamAvatar' and method 'onClickMeetingAvatar'");
        target.teamAvatar = Utils.castView(view, R.id.create_channel_avatar, "field 'teamAvatar'", SoapBoxTextView.class);
        view7f0a013e = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous click
        // has been handled, so a double tap opens the picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to the handler's parameter type,
                // SoapBoxTextView here, and throws if the view is of a different type.
                target.onClickMeetingAvatar(Utils.castParam(p0, "doClick", 0, "onClickMeetingAvatar", 0, SoapBoxTextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.create_channel_paint_bucket, "field 'paintBucket' and method 'onClickOpenColorSelectionView'");
        target.paintBucket = Utils.castView(view, R.id.create_channel_paint_bucket, "field 'paintBucket'", ImageView.class);
        view7f0a0140 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOpenColorSelectionView(Utils.castParam(p0, "doClick", 0, "onClickOpenColorSelectionView", 0, ImageView.class));
            }
        });
        target.teamName = Utils.findRequiredViewAsType(source, R.id.create_channel_team_name, "field 'teamName'", SoapBoxEditText.class);

        target.oneOneOneAvatar = Utils.findRequiredViewAsType(source, R.id.create_channel_one_on_one_avatar, "field 'oneOneOneAvatar'", SoapBoxTextView.class);
        target.setupOneOnOneLabel = Utils.findRequiredViewAsType(source, R.id.setup_one_on_one_label, "field 'setupOneOnOneLabel'", SoapBoxTextView.class);
        target.setupOneOnOneUserName = Utils.findRequiredViewAsType(source, R.id.setup_one_on_one_user_name, "field 'setupOneOnOneUserName'", SoapBoxTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChannelSettingsFragment target = this.target;
        // A second unbind fails here instead of calling setOnClickListener on views that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.teamAvatar = null;
        target.paintBucket = null;
        target.teamName = null;

        target.oneOneOneAvatar = null;
        target.setupOneOnOneLabel = null;
        target.setupOneOnOneUserName = null;

        // The listeners capture the fragment, so they are detached to release it along with the
        // views.
        view7f0a013e.setOnClickListener(null);
        view7f0a013e = null;
        view7f0a0140.setOnClickListener(null);
        view7f0a0140 = null;
    }
}
