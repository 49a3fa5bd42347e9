/*
 * Channel row reporting the one-on-one type, selecting the one-on-one layout.
 */
package com.calriro.goodtalk_android.ui.channels.channelsList.ChannelsListAdapter;

public class OneOnOneListObject extends ChannelsListObject {

    @Override
    public int getType() {
        return TYPE_ONE_ON_ONE;
    }
}
