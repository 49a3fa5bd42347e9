/*
 * Inbox list entry wrapping one ItemRealm record, which stays null until setItemRealm is called;
 * getType always reports TYPE_ITEM to mark it as a plain item.
 */
package com.calriro.goodtalk_android.ui.channels.inbox;

import com.calriro.goodtalk_android.data.local.realm.ItemRealm;

public class InboxItemsListObject extends InboxBaseListObject {
    private ItemRealm mItemRealm;

    public ItemRealm getItemRealm() {
        return mItemRealm;
    }

    public void setItemRealm(ItemRealm mItemRealm) {
        this.mItemRealm = mItemRealm;
    }

    @Override
    public int getType() {
        return TYPE_ITEM;
    }
}
