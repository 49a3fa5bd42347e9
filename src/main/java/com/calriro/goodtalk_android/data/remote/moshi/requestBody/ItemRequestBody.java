/*
 * Carries the JSON body for creating or updating an item: channel id, title, current state, the
 * item it follows, and a repeating flag. Boxed types let each field stay null until a constructor
 * or setter fills it.
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.squareup.moshi.Json;

public class ItemRequestBody {

    @Json(name = "channel-id")
    protected Integer mChannelId;

    @Json(name = "title")
    protected String mTitle;

    @Json(name = "current-item-state")
    protected String mCurrentItemState;

    /**
     * This holds the id of the item this one should follow, as set through setItemBefore.
     */
    @Json(name = "item-before")
    protected Integer mItemBefore;

    @Json(name = "is-repeating")
    protected Boolean isRepeating;

    public ItemRequestBody(int channelId, String title) {
        this.mChannelId = channelId;
        this.mTitle = title;
    }

    public ItemRequestBody() {
    }

    /**
     * Copies the channel id, the title and the state from a local item. When the item has no
     * channel, mChannelId stays null. mItemBefore and isRepeating are left unset.
     */
    public ItemRequestBody(ItemRealm itemRealm) {
        ChannelRealm channelRealm = itemRealm.getChannel();

        if (channelRealm != null) {
            this.mChannelId = channelRealm.getId();
        }

        this.mTitle = itemRealm.getTitle();
        this.mCurrentItemState = itemRealm.getCurrentState();
    }

    public void setCurrentItemState(String state) {
        this.mCurrentItemState = state;
    }

    public void setItemBefore(Integer id) {
        this.mItemBefore = id;
    }

    /**
     * The primitive argument is boxed here, so once this is called the flag is never null.
     */
    public void setRepeating(boolean repeating) {
        this.isRepeating = repeating;
    }
}
