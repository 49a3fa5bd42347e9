/*
 * Row placed after all channel sections; binds the footer holder with the adapter's listener.
 */
package com.calriro.goodtalk_android.ui.channels.channelsList.ChannelsListAdapter;

public class ChannelsDrawerFooterObject extends BaseChannelsListObject {

    @Override
    public int getType() {
        return BaseChannelsListObject.TYPE_FOOTER;
    }
}
