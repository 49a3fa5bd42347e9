/*
 * Drives a view that lists the items of one past meeting in a channel, covering paging, refresh,
 * renaming the meeting and editing, deleting or toggling items. The constructor attaches the view
 * and reads the channel id, meeting id and name from the parameters. onCreate prepares the view
 * and loads the first page. getMeetingItems reads static per-meeting maps in MeetingRepository to
 * decide whether another page exists and whether a cursor is held. Repository calls run on the io
 * scheduler and report back on the ui scheduler, and many callbacks undo an optimistic view change
 * on error. Every subscription goes into one CompositeDisposable that onDestroy clears.
 */
package com.calriro.goodtalk_android.ui.channels.pastMeetings;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.item.ItemRepository;
import com.calriro.goodtalk_android.data.entity.meeting.MeetingRepository;
import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.data.local.realm.MeetingItemRealm;
import com.calriro.goodtalk_android.data.local.realm.MeetingRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.AddItemParameters;
import com.calriro.goodtalk_android.ui.navigation.ItemDetailParameters;
import com.calriro.goodtalk_android.ui.navigation.PastMeetingParameters;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

import retrofit2.HttpException;

public class PastMeetingsPresenter extends BasePresenter<PastMeetingsMvpView> {

    private static final String TAG = "PastMeetingsPresenter";

    private ItemRepository mItemRepository;
    private MeetingRepository mMeetingRepository;
    /**
     * Every subscription is added here so that onDestroy can cancel all pending requests at once.
     */
    private CompositeDisposable disposables;

    private int mChannelId;
    private int mMeetingId;
    /**
     * The name last accepted by the server, or the one passed in. onUpdateMeetingName compares new
     * names against it, and a failed rename restores the toolbar to it.
     */
    String mMeetingName;

    /**
     * Set to true when a page request starts and back to false when it errors or completes.
     * isLoading reports it, alongside isLastPage.
     */
    private boolean mIsLoading;

    public static final int MEETING_TITLE_CHARACTER_LIMIT = 100;

    private SchedulerProvider schedulerProvider;

    /**
     * The view is attached first, so the getMvpView calls made later have a target. The
     * repositories come from getInstance, and onDestroy releases them.
     */
    public PastMeetingsPresenter(PastMeetingsMvpView mvpView,
                                 SchedulerProvider schedulerProvider,
                                 DataManager dataManager,
                                 PastMeetingParameters parameters) {
        super();
        attachView(mvpView);

        mMeetingRepository = MeetingRepository.getInstance(dataManager);
        mItemRepository = ItemRepository.getInstance(dataManager);
        disposables = new CompositeDisposable();
        mChannelId = parameters.getChannelId();
        mMeetingId = parameters.getMeetingId();
        mMeetingName = parameters.getMeetingName();
        this.schedulerProvider = schedulerProvider;
    }

    public void onCreate() {

        // The title shown first comes from the parameters and is replaced once loaded items report
        // their meeting's name.
        getMvpView(mvpView -> mvpView.setupToolbar(mMeetingName));

        getMvpView(PastMeetingsMvpView::setupAdapter);
        // The skeleton layout is the empty view while the first load runs. onComplete swaps it for
        // the real empty view.
        getMvpView(mvpView -> mvpView.setEmptyView(R.id.past_meetings_skeleton_view));
        getMvpView(PastMeetingsMvpView::setupSwipeRefreshListener);
        getMeetingItems();
    }

    public void onOptionsItemSelected(int itemId) {
        // Any other id is ignored.
        switch (itemId) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.options:
                getMvpView(mvpView -> mvpView.setPastMeetingOptionsMenu(R.layout.dialog_past_meeting_option_menu));
                break;
        }
    }

    public void onBackPressed() {
        getMvpView(mvpView -> mvpView.finish(mMeetingId));
    }

    @Override
    public void onDestroy() {
        // Clearing stops callbacks from reaching the view after the screen is gone.
        disposables.clear();
        // The pagination maps are static, so this meeting's flag and cursor would outlive the
        // presenter unless removed here.
        MeetingRepository.mHasNextMapMeetingItems.delete(mMeetingId);
        MeetingRepository.mNextCursorMapMeetingItems.delete(mMeetingId);
        MeetingRepository.destroyInstance();
        ItemRepository.destroyInstance();
        super.onDestroy();
    }

    /**
     * Removing both entries resets paging to the start. A missing flag reads as true and a missing
     * cursor as null, so getMeetingItems shows the refresh loader and fetches again.
     */
    public void onRefreshMeetingItemsList() {
        MeetingRepository.mHasNextMapMeetingItems.delete(mMeetingId);
        MeetingRepository.mNextCursorMapMeetingItems.delete(mMeetingId);
        getMeetingItems();
    }

    /**
     * Both loaders are hidden first, then one is chosen. For example, on the first call there is
     * no entry, so the flag defaults to true and the cursor is null, which shows the refresh
     * loader. Once a cursor is stored, the bottom loader shows instead. When the flag is false, no
     * request is made and both loaders stay hidden.
     */
    public void getMeetingItems() {
        getMvpView(PastMeetingsMvpView::hideBottomLoader);
        getMvpView(PastMeetingsMvpView::hideRefreshLoader);

        if (MeetingRepository.mHasNextMapMeetingItems.get(mMeetingId, true)) {
            // A null cursor means no page has been fetched yet, so this is a full load rather than
            // an append.
            if (MeetingRepository.mNextCursorMapMeetingItems.get(mMeetingId) == null) {
                getMvpView(PastMeetingsMvpView::showRefreshLoader);
                getMvpView(PastMeetingsMvpView::hideBottomLoader);
            } else {
                getMvpView(PastMeetingsMvpView::showBottomLoader);
            }

            mIsLoading = true;

            // The subscriber can receive several emissions before completing, and each one
            // replaces the view's list.
            disposables.add(mMeetingRepository.getMeetingItems(mMeetingId)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribeWith(new DisposableSubscriber<List<MeetingItemRealm>>() {
                        @Override
                        public void onNext(List<MeetingItemRealm> meetingItemRealms) {
                            getMvpView(mvpView -> mvpView.setInboxItems(meetingItemRealms));
                            // The toolbar title is taken from the first item's meeting, so a name
                            // changed on the server appears here. An empty list keeps the current
                            // title.
                            if (!meetingItemRealms.isEmpty()) {
                                getMvpView(mvpView -> mvpView.setupToolbar(meetingItemRealms.get(0).getMeeting().getName()));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError: ", e);
                            mIsLoading = false;
                            getMvpView(PastMeetingsMvpView::hideRefreshLoader);
                            getMvpView(PastMeetingsMvpView::hideBottomLoader);
                            getMvpView(PastMeetingsMvpView::showMeetingItemsError);
                        }

                        @Override
                        public void onComplete() {
                            mIsLoading = false;
                            getMvpView(PastMeetingsMvpView::hideRefreshLoader);
                            getMvpView(PastMeetingsMvpView::hideBottomLoader);
                            // Only after completion does the empty view switch from the skeleton
                            // to the real empty layout.
                            getMvpView(mvpView -> mvpView.setEmptyView(R.id.past_meetings_empty_view));

                        }
                    })
            );
        }
    }

    /**
     * Ids below zero are skipped. An item is updated in the view only if it belongs to this
     * channel. A 404 response means the server no longer has the item, so it is deleted locally as
     * well. Other errors are only logged.
     */
    public void getItem(int itemId) {
        if (itemId > -1) {
            disposables.add(mItemRepository.getItem(itemId)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribeWith(new DisposableObserver<ItemRealm>() {
                        @Override
                        public void onNext(ItemRealm item) {
                            Log.d(TAG, "Item updated for inbox list");
                            if (item.getChannel().getId() == mChannelId) {
                                getMvpView(mvpView -> mvpView.updateItem(item));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError: ", e);
                            if (e instanceof HttpException) {
                                HttpException httpException = (HttpException) e;
                                if (httpException.code() == 404) { // Item Not Found on Server Side
                                    deleteItemInInbox(itemId);
                                }
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        }
    }

    /**
     * The item is deleted from Realm directly, with no subscription, and then removed from the
     * view.
     */
    public void deleteItemInInbox(int itemId) {
        mItemRepository.deleteItemFromRealm(itemId);
        getMvpView(mvpView -> mvpView.removeItem(itemId));
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public boolean isLastPage() {
        // A meeting with no entry counts as having more pages, so this returns false until the
        // repository stores false.
        return !MeetingRepository.mHasNextMapMeetingItems.get(mMeetingId, true);
    }

    public void onItemClicked(ItemRealm item) {
        // The channel id comes from the item itself, while onSummarizeItem uses mChannelId.
        ItemDetailParameters parameters = new ItemDetailParameters(item.getId(), item.getChannel().getId());
        getMvpView(mvpView -> mvpView.launchItemActivity(parameters, ActivityNavigationHelper.VIEW_ITEM_FOR_PAST_MEETING_REQUEST_CODE));
    }

    public void onItemLongClicked(MeetingItemRealm meetingItemRealm) {
        // Items in archived channels get no options menu.
        if (!meetingItemRealm.getMeeting().getChannel().isArchived()) {
            getMvpView(mvpView -> mvpView.setItemOptionsMenu(meetingItemRealm, R.layout.dialog_item_options_menu));
        }
    }

    public void onEditItemOptionClicked(ItemRealm item) {
        AddItemParameters parameters = new AddItemParameters(mChannelId, item.getId(), item.getTitle());
        getMvpView(mvpView -> mvpView.launchAddItemActivity(parameters, ActivityNavigationHelper.EDIT_ITEM_REQUEST_CODE));
    }

    public void onDeleteItemOptionClicked(MeetingItemRealm meetingItemRealm) {
        getMvpView(mvpView -> mvpView.setItemOptionsMenu(meetingItemRealm, R.layout.dialog_options_delete_confirm));
    }

    public void onConfirmDeleteItemOptionClicked(MeetingItemRealm meetingItemRealm) {
        // The view performs the removal, then the options dialog is closed.
        getMvpView(mvpView -> mvpView.deleteItemFromInbox(meetingItemRealm));
        getMvpView(PastMeetingsMvpView::hideItemOptionsMenu);
    }

    public void onRenameMeetingClicked() {
        getMvpView(mvpView -> mvpView.setPastMeetingOptionsMenu(R.layout.dialog_options_edit_input_character_count));
    }

    public void onUpdateMeetingName(String newName) {
        // The dialog closes in every case. An empty or unchanged name sends no request.
        getMvpView(PastMeetingsMvpView::hideItemOptionsMenu);
        if (newName.isEmpty() || newName.equals(mMeetingName)) return;

        // The toolbar shows the new name before the server confirms it.
        getMvpView(mvpView -> mvpView.setToolbarTitle(newName));
        updateMeetingName(newName);
    }

    private void updateMeetingName(String newName) {
        disposables.add(mMeetingRepository.updateMeetingTitle(mMeetingId, newName)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<MeetingRealm>() {
                    @Override
                    public void onSuccess(MeetingRealm meetingRealm) {
                        Log.d(TAG, "Updated meeting name to " + newName);
                        // mMeetingName changes only on success, so a failure leaves the old name
                        // to restore.
                        mMeetingName = newName;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        // This reverts the optimistic toolbar title to the last accepted name.
                        getMvpView(mvpView -> mvpView.setToolbarTitle(mMeetingName));
                        getMvpView(PastMeetingsMvpView::showUpdateMeetingNameError);
                    }
                }));
    }

    /**
     * The position is kept so that, on failure, restoreItem can put the item back where it was in
     * the list.
     */
    public void deleteMeetingItem(MeetingItemRealm meetingItem, int position) {
        disposables.add(mItemRepository.deleteItem(meetingItem.getItem().getId())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // Success needs no view change, because the view already removed the item.
                        Log.d(TAG, "onNext: Item with id " + meetingItem.getItem().getId() + ", successfully deleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        getMvpView(PastMeetingsMvpView::showItemDeleteErrorSnackbar);
                        getMvpView(mvpView -> mvpView.restoreItem(meetingItem, position));
                    }
                })
        );
    }

    public void onFeedbackLoopClicked(ItemRealm item) {
        // Only items in the inbox react. Any state other than closed or open returns before the
        // view or server is touched.
        if (!item.isInInbox()) return;
        switch (item.getCurrentState()) {
            case "closed":
                item.setCurrentState("open");
                break;
            case "open":
                // Closing an item also offers a snackbar to summarize it.
                item.setCurrentState("closed");
                getMvpView(mvpView -> mvpView.showSummarizeItemSnackBar(item.getId()));
                break;
            default:
                return;
        }
        // The item is changed locally and the view refreshed before the request, which sends the
        // new state.
        getMvpView(mvpView -> mvpView.updateItem(item));
        updateItemState(item, item.getCurrentState());
    }

    public void updateItemState(ItemRealm updatedItem, String itemState) {
        disposables.add(mItemRepository.updateItem(updatedItem, itemState)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<ItemRealm>() {
                    @Override
                    public void onSuccess(ItemRealm item) {
                        Log.d(TAG, "onNext: Item state updated for item Id: " + item.getId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        // Reverses the attempted change. For example, a failed request to set
                        // "closed" puts the item back to "open".
                        switch (itemState) {
                            case "closed":
                                updatedItem.setCurrentState("open");
                                break;
                            case "open":
                                updatedItem.setCurrentState("closed");
                                break;
                        }
                        // The view is refreshed with the restored state. No error message is shown
                        // here.
                        getMvpView(mvpView -> mvpView.updateItem(updatedItem));
                    }
                })
        );
    }

    public void onSummarizeItem(int itemId) {
        // Opens the item screen with the summarize request code, for the item whose snackbar was
        // tapped.
        ItemDetailParameters parameters = new ItemDetailParameters(itemId, mChannelId);
        getMvpView(mvpView -> mvpView.launchItemActivity(parameters, ActivityNavigationHelper.SUMMARIZE_ITEM_REQUEST_CODE));
    }

    public void onRepeatingIconClicked(ItemRealm item) {
        // The flag is toggled before the request, so the icon changes at once and the error path
        // flips it back.
        item.setRepeating(!item.isRepeating()); // Updating in realm
        updateItemRepeatingState(item);
    }

    private void updateItemRepeatingState(ItemRealm item) {
        disposables.add(mItemRepository.updateItem(item.getId(), item.isRepeating())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<ItemRealm>() {
                    @Override
                    public void onSuccess(ItemRealm item) {
                        // This item is the one the server returned, which shadows the method's
                        // parameter.
                        Log.d(TAG, "onNext: Repeating state updated to " + item.isRepeating() + "for item Id: " + item.getId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        // Flip the icon back
                        item.setRepeating(!item.isRepeating());
                        getMvpView(mvpView -> mvpView.updateItem(item));
                        // The snackbar is shown after the reverted item is back in the view.
                        getMvpView(PastMeetingsMvpView::showItemRepeatingErrorSnackbar);
                    }
                })
        );
    }

}
