/*
 * Lists the calls a presenter makes on the inbox screen beyond those of MvpView: setting up and
 * filling the list, showing the page and pull-to-refresh loaders, choosing the empty view,
 * launching item screens, and adding, updating, moving, restoring or deleting single items.
 */
package com.calriro.goodtalk_android.ui.channels.inbox.fragment;

import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.ui.base.MvpView;
import com.calriro.goodtalk_android.ui.channels.InboxSortType;
import com.calriro.goodtalk_android.ui.navigation.AddItemParameters;
import com.calriro.goodtalk_android.ui.navigation.ItemDetailParameters;

import java.util.List;

/**
 * MVP View layer for the Inbox
 */

public interface InboxMvpView extends MvpView {

    /**
     * Removes only the row with this id. In InboxFragment, deleteItemFromInbox also updates the
     * progress circle and asks the presenter to delete the item.
     */
    void deleteItemFromAdapter(int itemId);

    void deleteItemFromInbox(ItemRealm itemRealmObject);

    void hideBottomLoader();

    void hideLoading();

    void launchAddItemActivity(AddItemParameters addItemParameters, int requestCode);

    void launchItemActivity(ItemDetailParameters itemDetailParameters, int requestCode);

    void moveItem(ItemRealm itemRealmObject, int fromPosition, int toPosition);

    void refreshInboxWithLocalData();

    void restoreItem(ItemRealm itemRealmObject, int position);

    void setEmptyView(int viewId);

    void setInboxSortType(InboxSortType inboxSortType);

    void setInboxItems(List<ItemRealm> itemRealms);

    void setupAdapter();

    void setupOnRefreshListener();

    void showBottomLoader();

    void showLoading();

    /**
     * In InboxFragment both updateItem overloads update the adapter the same way.
     */
    void updateItem(ItemRealm itemRealmObject);

    void addItem(ItemRealm itemRealmObject);

    void updateItem(ItemRealm itemRealmObject, int position);
}
