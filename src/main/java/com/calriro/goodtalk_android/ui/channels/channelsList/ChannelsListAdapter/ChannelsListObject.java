/*
 * Row holding one channel record; subclasses override the type, since the base TYPE_CHANNEL has no
 * layout in the adapter and would make it throw.
 */
package com.calriro.goodtalk_android.ui.channels.channelsList.ChannelsListAdapter;

import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;

public class ChannelsListObject extends BaseChannelsListObject {

    private ChannelRealm mChannelRealm;

    public ChannelRealm getChannelRealm() {
        return mChannelRealm;
    }

    public void setChannelRealm(ChannelRealm channelRealm) {
        this.mChannelRealm = channelRealm;
    }

    @Override
    public int getType() {
        return BaseChannelsListObject.TYPE_CHANNEL;
    }
}
