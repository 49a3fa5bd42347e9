package com.calriro.goodtalk_android.ui.channels.channelsList.ChannelsListAdapter;

/**
 * Every value returned by getType must have a case in ChannelListAdapter.onCreateViewHolder, or
 * creating the view throws.
 */
public abstract class BaseChannelsListObject {

    private static final String TAG = BaseChannelsListObject.class.getSimpleName();

    /*
     * Type of the View being returned
     */
    public static final int TYPE_CHANNEL = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_ONE_ON_ONE = 3;
    public static final int TYPE_GROUP = 4;

    /**
     * Returns the View type for this item
     */
    abstract public int getType();
}
