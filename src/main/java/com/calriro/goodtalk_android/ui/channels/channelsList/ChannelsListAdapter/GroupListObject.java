/*
 * Channel row reporting the group type, so it gets the group layout.
 */
package com.calriro.goodtalk_android.ui.channels.channelsList.ChannelsListAdapter;

public class GroupListObject extends ChannelsListObject {

    @Override
    public int getType() {
        return TYPE_GROUP;
    }
}
