/*
 * Section header row; the adapter sets its label to the type string of the section that follows,
 * and the header holder binds that label.
 */
package com.calriro.goodtalk_android.ui.channels.channelsList.ChannelsListAdapter;

public class ChannelsDrawerHeaderObject extends BaseChannelsListObject{

    private String channelsHeaderType;

    public String getChannelsHeaderType() {
        return channelsHeaderType;
    }

    public void setChannelsHeaderType(String channelsHeaderType) {
        this.channelsHeaderType = channelsHeaderType;
    }

    @Override
    public int getType() {
        return BaseChannelsListObject.TYPE_HEADER;
    }
}
