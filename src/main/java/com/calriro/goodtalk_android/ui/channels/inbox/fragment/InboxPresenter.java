/*
 * Presenter for one channel's inbox list that drives the view through getMvpView callbacks and the
 * hosting screen through the listener. Each repository call runs on the io scheduler and delivers
 * on the ui scheduler, and every subscription goes into one CompositeDisposable that onDestroy
 * clears. Paging state lives in static per-channel maps on ItemRepository (the next cursor and a
 * has-next flag), which getChannelInbox, isLastPage, getItem and setCurrentSortType all read or
 * reset. User actions change the item and the row first, then send the request, and undo the
 * change in the view if it fails.
 */
package com.calriro.goodtalk_android.ui.channels.inbox.fragment;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.item.ItemRepository;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.channels.InboxSortType;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.AddItemParameters;
import com.calriro.goodtalk_android.ui.navigation.ItemDetailParameters;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

import retrofit2.HttpException;

public class InboxPresenter extends BasePresenter<InboxMvpView> {

    private static final String TAG = "InboxPresenter";
    private CompositeDisposable disposables;
    private ItemRepository mRepository;
    /**
     * Static, so the chosen sort outlives this presenter and is shared by every instance;
     * setCurrentSortType changes it for all of them.
     */
    public static InboxSortType mCurrentSortType = InboxSortType.PRIORITY;
    private int mChannelId;
    /**
     * Set when an inbox page request starts and cleared on its error or completion; exposed
     * through isLoading.
     */
    private boolean mIsLoading;
    private InboxFragment.InboxFragmentListener mListener;
    private SchedulerProvider schedulerProvider;

    /**
     * The view is attached here, and the repository singleton is fetched here and destroyed in
     * onDestroy.
     */
    public InboxPresenter(InboxMvpView view, DataManager dataManager, int channelId, SchedulerProvider schedulerProvider, InboxFragment.InboxFragmentListener listener) {
        attachView(view);
        mChannelId = channelId;
        mRepository = ItemRepository.getInstance(dataManager);
        mListener = listener;
        disposables = new CompositeDisposable();
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * The skeleton view serves as the empty view until a page load completes, when getChannelInbox
     * swaps in the real empty view.
     */
    public void onCreateView() {
        getMvpView(InboxMvpView::setupAdapter);
        getMvpView(InboxMvpView::setupOnRefreshListener);
        getMvpView(InboxMvpView::hideLoading);
        getMvpView(view -> view.setEmptyView(R.id.inbox_fragment_skeleton_view));

        // With no recorded flag, mHasNextMap.get(mChannelId, true) returns true, so the load below
        // is not blocked by a previous last-page result.
        ItemRepository.mHasNextMap.delete(mChannelId);

        // A stored cursor means the channel was loaded before, so the cursor is kept (firstSync
        // false); otherwise a first sync resets paging and notifies the listener.
        if (ItemRepository.mNextCursorMap.get(mChannelId) != null) {
            getChannelInbox(false,false);
        } else {
            getChannelInbox(true, false);
        }
    }

    public void onRefresh() {
        getChannelInbox(true, false, true);
    }

    @Override
    public void onDestroy() {
        // Disposing the subscriptions first stops their callbacks from running after the
        // repository singleton is torn down.
        disposables.clear();
        ItemRepository.destroyInstance();
        super.onDestroy();
    }

    public void onItemClicked(ItemRealm itemRealm) {
        // Items without a channel are ignored, because the detail screen needs both ids.
        ChannelRealm channelRealm = itemRealm.getChannel();
        if (channelRealm != null) {
            ItemDetailParameters itemDetailParameters = new ItemDetailParameters(itemRealm.getId(), channelRealm.getId());
            getMvpView(view -> view.launchItemActivity(itemDetailParameters, ActivityNavigationHelper.VIEW_ITEM_REQUEST_CODE));
        }
    }

    public void onSummarizeItem(int itemId) {
        ItemDetailParameters itemDetailParameters = new ItemDetailParameters(itemId, mChannelId);
        getMvpView(view -> view.launchItemActivity(itemDetailParameters, ActivityNavigationHelper.SUMMARIZE_ITEM_REQUEST_CODE));
    }

    /**
     * Only "closed" and "open" toggle; any other state returns before the view, server or listener
     * is touched. Closing an item also offers the summarize snackbar. The row is redrawn before
     * the request, and the progress circle gets the new state at once.
     */
    public void onFeedbackLoopClicked(ItemRealm itemRealm, int itemPosition) {
        String feedBackLoop = itemRealm.getCurrentState();
        switch (feedBackLoop) {
            case "closed":
                itemRealm.setCurrentState("open");
                break;
            case "open":
                itemRealm.setCurrentState("closed");
                mListener.showSummarizeItemSnackBar(itemRealm.getId());
                break;
            default:
                return;
        }

        getMvpView(view -> view.updateItem(itemRealm, itemPosition));
        updateItemState(itemRealm, itemRealm.getCurrentState(), itemPosition);
        mListener.updateProgressCircleOnItemUpdate(itemRealm.getCurrentState());
    }

    /**
     * On failure the local state is flipped back, e.g. newState "closed" restores "open", then the
     * progress circle and row are refreshed. A newState that is neither value is left as is but
     * the row is still redrawn.
     */
    public void updateItemState(@NonNull ItemRealm itemRealm, String newState, int position) {
        disposables.add(mRepository.updateItem(itemRealm, newState)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<ItemRealm>() {
                    @Override
                    public void onSuccess(@NonNull ItemRealm updatedItemRealm) {
                        Log.d(TAG, "onNext: Item state updated for item Id: " + updatedItemRealm.getId());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        // Revert the state change locally
                        switch (newState) {
                            case "closed":
                                itemRealm.setCurrentState("open");
                                break;
                            case "open":
                                itemRealm.setCurrentState("closed");
                                break;
                        }

                        mListener.updateProgressCircleOnItemUpdate(itemRealm.getCurrentState());
                        getMvpView(view -> view.updateItem(itemRealm, position));
                    }
                })
        );
    }

    public void updateProgressCircleOnDelete(ItemRealm itemRealm) {
        mListener.updateProgressCircleOnItemDelete(itemRealm.getCurrentState());
    }

    public void updateProgressCircleOnDeleteError(ItemRealm itemRealm) {
        mListener.updateProgressCircleOnItemDeleteError(itemRealm.getCurrentState());
    }

    /**
     * The row is expected to be gone from the list already; on error restoreItem puts it back at
     * itemPosition and the progress circle is corrected. Success only asks the listener to refresh
     * the channel.
     */
    public void deleteItem(@NonNull ItemRealm itemRealm, int itemPosition) {
        disposables.add(mRepository.deleteItem(itemRealm.getId())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.d(TAG, String.format("Item with id %d, successfully deleted", itemRealm.getId()));
                        mListener.updateChannel(mChannelId, false);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        mListener.showErrorSnackbar(R.string.channels_view_delete_item_error);
                        getMvpView(view -> view.restoreItem(itemRealm, itemPosition));
                        updateProgressCircleOnDeleteError(itemRealm);
                    }
                })
        );
    }

    /**
     * Push updates refetch the item and update its row in place.
     */
    public void updateInboxFromPusher(int itemId) {
        getItem(itemId, false);
    }

    /**
     * Push additions refetch the item and insert it as a new row.
     */
    public void addItemToInboxFromPusher(int itemId) {
        getItem(itemId, true);
    }

    /**
     * Removes the item from local storage and from the adapter without any network call.
     */
    public void deleteItemInInboxFromPusher(int itemId) {
        mRepository.deleteItemFromRealm(itemId);
        getMvpView(view -> view.deleteItemFromAdapter(itemId));
    }

    /**
     * Negative ids are ignored. The channel is refreshed before the item fetch starts. Items from
     * another channel are dropped in onNext. Adding an item clears the has-next flag, so paging is
     * allowed again. A 404 means the item is gone, so it is deleted locally and from the adapter.
     */
    public void getItem(int itemId, boolean addToInbox) {
        if (itemId > -1) {
            mListener.updateChannel(mChannelId, true);
            disposables.add(mRepository.getItem(itemId)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribeWith(new DisposableObserver<ItemRealm>() {
                        @Override
                        public void onNext(@NonNull ItemRealm itemRealm) {
                            Log.d(TAG, "Item updated for inbox list");
                            if (itemRealm.getChannel().getId() == mChannelId) {
                                if (!addToInbox) {
                                    getMvpView(view -> view.updateItem(itemRealm));
                                } else {
                                    getMvpView(view -> view.addItem(itemRealm));
                                    ItemRepository.mHasNextMap.delete(mChannelId);
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Log.e(TAG, "onError: ", e);
                            if (e instanceof HttpException && ((HttpException) e).code() == 404) {
                                deleteItemInInboxFromPusher(itemId);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    })
            );
        }
    }

    public void getChannelInbox(boolean firstSync, boolean isBottomLoad) {
        getChannelInbox(firstSync, isBottomLoad, false);
    }

    /**
     * The loaders are hidden first, so when the has-next flag is false (last page reached) nothing
     * stays visible and no request is made. A first sync drops the cursor and flag before the
     * check, so it always loads. A bottom load (firstSync false, isBottomLoad true) shows only the
     * bottom loader, and other loads show the main loader. Each onNext replaces the whole list,
     * and the real empty view is set only on completion.
     */
    public void getChannelInbox(boolean firstSync, boolean isBottomLoad, boolean fromPullToRefresh) {
        getMvpView(InboxMvpView::hideLoading);

        if (firstSync) {
            ItemRepository.mNextCursorMap.remove(mChannelId);
            ItemRepository.mHasNextMap.delete(mChannelId);
            mListener.updateChannel(mChannelId, true, fromPullToRefresh);
        }

        if (ItemRepository.mHasNextMap.get(mChannelId, true)) {
            if (!isBottomLoad) {
                getMvpView(InboxMvpView::showLoading);
                getMvpView(InboxMvpView::hideBottomLoader);
            } else getMvpView(InboxMvpView::showBottomLoader);
            mIsLoading = true;
            disposables.add(mRepository.getChannelInbox(mChannelId, mCurrentSortType.getValue(), firstSync)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribeWith(new DisposableSubscriber<List<ItemRealm>>() {
                        @Override
                        public void onNext(@NonNull List<ItemRealm> channels) {
                            getMvpView(view -> view.setInboxItems(channels));
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Log.e(TAG, "onError: ", e);
                            mIsLoading = false;
                            getMvpView(InboxMvpView::hideLoading);
                            getMvpView(InboxMvpView::hideBottomLoader);
                        }

                        @Override
                        public void onComplete() {
                            mIsLoading = false;
                            getMvpView(InboxMvpView::hideLoading);
                            getMvpView(InboxMvpView::hideBottomLoader);
                            getMvpView(view -> view.setEmptyView(R.id.inbox_fragment_list_view_empty_view));
                        }
                    })
            );
        }
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * With no flag recorded this returns false, so an unloaded channel is never treated as fully
     * paged.
     */
    public boolean isLastPage() {
        return !ItemRepository.mHasNextMap.get(mChannelId, true);
    }

    /**
     * The view has already moved the row; on error it is moved back from newItemPosition to
     * oldItemPosition and an error snackbar is shown.
     */
    public void updateItemPriority(@NonNull ItemRealm itemRealm, Integer newItemPriority, int oldItemPosition, int newItemPosition) {
        disposables.add(mRepository.updateItemPriority(itemRealm, newItemPriority)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<ItemRealm>() {
                    @Override
                    public void onSuccess(@NonNull ItemRealm itemRealm) {
                        Log.d(TAG, "onNext: Item priority successfully changed");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        mListener.showErrorSnackbar(R.string.channels_view_prioritize_item_error);
                        getMvpView(view -> view.moveItem(itemRealm, newItemPosition, oldItemPosition));
                    }
                })
        );
    }

    /**
     * Sorts are compared by value, so picking the current sort again does nothing. Cursors depend
     * on the ordering, so the paging maps are cleared for every channel, not just this one, before
     * a fresh first-sync load.
     */
    public void setCurrentSortType(InboxSortType sortType) {
        if (!sortType.getValue().equals(mCurrentSortType.getValue())) {
            mCurrentSortType = sortType;
            ItemRepository.mHasNextMap.clear();
            ItemRepository.mNextCursorMap.clear();
            getChannelInbox(true, false);
        }
    }

    public void onEditItemOptionClicked(ItemRealm item) {
        AddItemParameters addItemParameters = new AddItemParameters(mChannelId, item.getId(), item.getTitle());
        getMvpView(view -> view.launchAddItemActivity(addItemParameters, ActivityNavigationHelper.EDIT_ITEM_REQUEST_CODE));
    }

    /**
     * Negative ids are ignored; the row is redrawn from the locally stored copy, not refetched.
     */
    public void onSuccessfulItemUpdated(int updatedItemId) {
        if (updatedItemId > -1) {
            getMvpView(view -> view.updateItem(mRepository.getItemByIdFromRealm(updatedItemId)));
        }
    }

    /**
     * The flag is flipped on the local object before the request, so the request sends the new
     * value.
     */
    public void onRepeatingIconClicked(ItemRealm itemRealm) {
        boolean isRepeating = itemRealm.isRepeating();
        itemRealm.setRepeating(!isRepeating);
        updateItemRepeatingState(itemRealm);
    }

    /**
     * On error the flag is flipped back before the message is chosen: if the restored value is
     * true, the failed change was to non-repeating, so the non-repeating error is shown, and the
     * other way round.
     */
    private void updateItemRepeatingState(@NonNull ItemRealm itemRealm) {
        disposables.add(mRepository.updateItem(itemRealm.getId(), itemRealm.isRepeating())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<ItemRealm>() {
                    @Override
                    public void onSuccess(@NonNull ItemRealm updatedItemRealm) {
                        Log.d(TAG, "onNext: Repeating state updated to " + updatedItemRealm.isRepeating() + "for item Id: " + updatedItemRealm.getId());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        itemRealm.setRepeating(!itemRealm.isRepeating());
                        getMvpView(view -> view.updateItem(itemRealm));
                        mListener.showErrorSnackbar(itemRealm.isRepeating() ? R.string.channels_view_non_repeating_item_error : R.string.channels_view_repeating_item_error);
                    }
                })
        );
    }

    /**
     * Reloads the list from local storage only, in the current sort order, with no network call
     * and no change to paging state.
     */
    public void refreshInboxWithLocalData() {
        List<ItemRealm> itemsFromRealm = mRepository.getChannelInboxFromRealm(mChannelId, mCurrentSortType.getValue());
        getMvpView(view -> view.setInboxItems(itemsFromRealm));
    }
}
