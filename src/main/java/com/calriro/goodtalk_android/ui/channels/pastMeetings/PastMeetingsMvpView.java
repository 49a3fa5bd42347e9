package com.calriro.goodtalk_android.ui.channels.pastMeetings;

import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.data.local.realm.MeetingItemRealm;
import com.calriro.goodtalk_android.ui.base.MvpView;
import com.calriro.goodtalk_android.ui.navigation.AddItemParameters;
import com.calriro.goodtalk_android.ui.navigation.ItemDetailParameters;

import java.util.List;

/**
 * The calls PastMeetingsPresenter makes on the past meeting screen.
 */
public interface PastMeetingsMvpView extends MvpView {
    void setupToolbar(String meetingName);

    void setToolbarTitle(String meetingName);

    void setupAdapter();

    void setEmptyView(int viewId);

    void setupSwipeRefreshListener();

    void showRefreshLoader();

    void hideRefreshLoader();

    void showBottomLoader();

    void hideBottomLoader();

    void setInboxItems(List<MeetingItemRealm> meetingItems);

    void showMeetingItemsError();

    void updateItem(ItemRealm item);

    void removeItem(int itemId);

    void restoreItem(MeetingItemRealm meetingItem, int position);

    void deleteItemFromInbox(MeetingItemRealm meetingItem);

    void setPastMeetingOptionsMenu(int layoutId);

    void setItemOptionsMenu(MeetingItemRealm meetingItem, int layoutId);

    void hideItemOptionsMenu();

    void launchItemActivity(ItemDetailParameters parameters, int requestCode);

    void launchAddItemActivity(AddItemParameters parameters, int requestCode);

    void showUpdateMeetingNameError();

    void showItemDeleteErrorSnackbar();

    void showItemRepeatingErrorSnackbar();

    void showSummarizeItemSnackBar(int itemId);

    /**
     * Closes the screen, handing the meeting id back to the past meetings list.
     */
    void finish(int meetingId);
}
