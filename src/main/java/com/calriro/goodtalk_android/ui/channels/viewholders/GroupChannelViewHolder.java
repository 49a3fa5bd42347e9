/*
 * Team channel row. It reuses the base title, subtitle and click setup, then fills the avatar in
 * one of two ways: with the gradient and mascot text taken from the channel's settings, or with a
 * plain placeholder shape.
 */
package com.calriro.goodtalk_android.ui.channels.viewholders;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.channelsList.ChannelsListAdapter.ChannelListAdapter;

public class GroupChannelViewHolder extends ChannelViewHolder {

    @BindView(R.id.channel_item_avatar)
    public SoapBoxTextView channelAvatar;

    public GroupChannelViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final ChannelListAdapter.ChannelListAdapterListener listener, final ChannelRealm channel) {
        // The base bind runs first, so the title, subtitle, click handler and alpha are set before
        // the avatar.
        super.bind(listener, channel);

        // Same createdAt test as the base. A created channel gets a bottom-left to top-right
        // gradient with a 16 px corner radius and the mascot as text. Otherwise it gets the
        // placeholder drawable and empty text, which also clears anything left from a recycled
        // row.
        if (!TextUtils.isEmpty(channel.getCreatedAt())) {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, getChannelBackground(channel));
            gradientDrawable.setCornerRadius(16);
            channelAvatar.setBackground(gradientDrawable);
            channelAvatar.setText(getChannelMascot(channel));
        } else {
            channelAvatar.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_rounded_rectangle));
            channelAvatar.setText("");
        }
    }
}
