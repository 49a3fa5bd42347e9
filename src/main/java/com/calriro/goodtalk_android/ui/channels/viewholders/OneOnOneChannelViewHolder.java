/*
 * Binds a one-on-one channel row: the shared channel binding runs first, then the avatar view is
 * filled from the channel's avatar or, for a channel with no creation time, a fixed placeholder
 * image.
 */
package com.calriro.goodtalk_android.ui.channels.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;
import com.calriro.goodtalk_android.ui.channels.channelsList.ChannelsListAdapter.ChannelListAdapter;

public class OneOnOneChannelViewHolder extends ChannelViewHolder {

    @BindView(R.id.channel_item_avatar)
    public ImageView channelAvatar;

    public OneOnOneChannelViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final ChannelListAdapter.ChannelListAdapterListener listener, final ChannelRealm channelRealm) {
        super.bind(listener, channelRealm);

        // TextUtils.isEmpty is true for both null and "", so a channel with either value for its
        // creation time gets the placeholder.
        if (!TextUtils.isEmpty(channelRealm.getCreatedAt())) {
            ChannelSettingsHelper.loadAvatarImage(mContext, channelRealm.getAvatar(), channelAvatar);
        } else {
            channelAvatar.setImageResource(R.drawable.one_on_one_placeholder_avatar);
        }
    }
}
