/*
 * Serves channel inboxes, single items and prompting questions by merging the stored Realm copy
 * with a fresh network response. Each remote result is written into Realm through
 * ItemLocalDataSource, and then read back from Realm, so subscribers always receive Realm objects.
 * Paging state for each channel lives in three static maps, and the inbox request reads the next
 * cursor that the previous inbox response stored. Create, update and delete calls go to the API
 * first, and only touch Realm after the API succeeds.
 */
package com.calriro.goodtalk_android.data.entity.item;

import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.data.local.realm.PromptingQuestionsRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Item;
import com.calriro.goodtalk_android.data.remote.moshi.Meta;
import com.calriro.goodtalk_android.data.remote.moshi.PromptingQuestions;
import com.calriro.goodtalk_android.data.remote.moshi.Summary;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.ItemRequestBody;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;

import java.util.List;

public class ItemRepository implements ItemDataSource {

    private static final String TAG = "ItemRepository";

    /**
     * Page size passed as the limit of every remote inbox request made by getChannelInbox.
     */
    private static final int LIMIT = 10;

    /**
     * Next-page cursor keyed by channel id, read as the cursor of the next inbox request. A
     * channel with no entry yields null from SparseArray.get, so its first request carries no
     * cursor. Being static, it is shared by every instance and is kept after destroyInstance.
     */
    public static SparseArray<String> mNextCursorMap = new SparseArray<>();

    /**
     * Previous-page cursor keyed by channel id, written only alongside the next cursor when the
     * response says another page exists.
     */
    public static SparseArray<String> mPrevCursorMap = new SparseArray<>();

    /**
     * Whether the last inbox response for a channel reported another page, overwritten on every
     * response for that channel.
     */
    public static SparseBooleanArray mHasNextMap = new SparseBooleanArray();

    @NonNull
    private DataManager mDataManager;

    @NonNull
    private ItemLocalDataSource mItemLocalDataSource;

    /**
     * Process-wide instance returned by both getInstance overloads until destroyInstance clears
     * it.
     */
    private static ItemRepository INSTANCE = null;

    public ItemRepository(@NonNull ItemLocalDataSource itemLocalDataSource,
                          @NonNull DataManager dataManager) {

        mItemLocalDataSource = itemLocalDataSource;
        mDataManager = dataManager;

    }


    /**
     * Takes the local source from ItemLocalDataSource.getInstance() instead of from the caller.
     */
    public ItemRepository(@NonNull DataManager dataManager) {
        mDataManager = dataManager;
        mItemLocalDataSource = ItemLocalDataSource.getInstance();
    }

    /**
     * The first call creates the instance from its arguments. Later calls return that same
     * instance and ignore whatever data manager and local source they pass.
     */
    public static ItemRepository getInstance(@NonNull DataManager dataManager, @NonNull ItemLocalDataSource itemLocalDataSource) {

        if (INSTANCE == null) {
            INSTANCE = new ItemRepository(itemLocalDataSource, dataManager);
        }
        return INSTANCE;
    }

    public static ItemRepository getInstance(@NonNull DataManager dataManager) {

        if (INSTANCE == null) {
            INSTANCE = new ItemRepository(dataManager);
        }
        return INSTANCE;
    }

    /**
     * Clears only the instance, so the next getInstance builds a fresh repository; the static
     * cursor maps keep their values.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    /**
     * Gets inbox for a given channel id. This is a local and remote datasource implementation
     * which will first fetch items from the local datasource, and then fetch items from the
     * remote datasource for the given id sort of like a pre-fetch and then update
     * the local datasource.
     *
     * @param channelId given channel id with items.
     * @return - List of channel items wrapped inside of a flowable stream.
     */
    @Override
    public Flowable<List<ItemRealm>> getChannelInbox(final int channelId, final String mUndoneStatus, boolean isSortedAscending) {

        Log.d(TAG, "<GET> Get Channel Inbox from API with ID: " + channelId);

        // Builds the remote stream first. Nothing is fetched until the merged Flowable is
        // subscribed.
        Flowable<List<ItemRealm>> remoteItems = getAndSaveRemoteItems(channelId, LIMIT, mUndoneStatus, isSortedAscending);

        // Flowable.merge subscribes to the local stream and the remote stream together.
        // Subscribers get the stored list, then the list re-read after the network page is saved,
        // in whatever order the two emit.
        return Flowable.merge(mItemLocalDataSource.getChannelInbox(channelId, mUndoneStatus, isSortedAscending), remoteItems);
    }

    @Override
    public Observable<List<PromptingQuestionsRealm>> getPromptingQuestions(int channelId) {

        Log.d(TAG, "<GET> Get prompting questions from API with channel id " + channelId);

        Observable<List<PromptingQuestionsRealm>> remotePrompts = getAndSavePromptingQuestions(channelId);

        // Same local-plus-remote merge as the inbox: stored questions and the questions re-read
        // after saving the API response both reach the subscriber.
        return Observable.merge(mItemLocalDataSource.getPromptingQuestions(channelId), remotePrompts);
    }

    @Override
    public List<ItemRealm> getChannelInboxFromRealm(int channelId, String mUndoneStatus) {

        // Opens its own Realm for a synchronous read. The finally block closes it even if the read
        // throws, keeping opens and closes paired.
        Realm realm = Realm.getDefaultInstance();

        try {
            return mItemLocalDataSource.getChannelInboxAsList(channelId, mUndoneStatus, realm);
        } finally {
            realm.close();
        }
    }

    private Observable<List<PromptingQuestionsRealm>> getAndSavePromptingQuestions(int channelId) {

        // For each API response, every question is saved under this channel id before the
        // channel's questions are read back from Realm. That way the emitted list includes what
        // was just saved.
        return mDataManager.getTeamApiService().getPromptingQuestions(channelId).flatMap(promptingQuestions -> {

            Log.d(TAG, "<GET> Prompting questions from channel " + channelId + " retrieved from API");

            Realm realm = Realm.getDefaultInstance();

            try {

                for (PromptingQuestions item : promptingQuestions) {

                    mItemLocalDataSource.savePromptingQuestions(item, channelId, realm);
                }
                return mItemLocalDataSource.getPromptingQuestions(channelId, realm);
            } finally {
                realm.close();
            }
        });
    }

    /**
     * Fetches remote items from the api.
     *
     * @param channelId given channel to get items.
     * @param limit     page size of the request.
     * @return - A flowable realm object list of channel saved in realm.
     */
    private Flowable<List<ItemRealm>> getAndSaveRemoteItems(final int channelId, int limit, String mUndoneStatus, boolean isSortedAscending) {

        // The cursor comes from mNextCursorMap for this channel. For example, after a response for
        // channel 5 stored cursor "c2", the next call for channel 5 requests the page after "c2".
        return mDataManager.getTeamApiService().getChannelInboxPaginated(channelId, limit, mNextCursorMap.get(channelId), mUndoneStatus)
                .flatMap(items -> {

                    Log.d(TAG, "<GET> Items from channel " + channelId + " retrieved from API");

                    // Meta is not a typed field of the response. It is converted with the
                    // application's Moshi adapter for Meta before its cursor can be read.
                    final Meta mMeta = items.getMeta().get(GoodTalkApplication.getMoshi().adapter(Meta.class));
                    mHasNextMap.put(channelId, mMeta.getCursor().hasNext());

                    // Cursors are updated only when more pages exist. On the last page, hasNext
                    // becomes false, but the old next and previous cursors stay in the maps.
                    if (mMeta.getCursor().hasNext()) {
                        mNextCursorMap.put(channelId, mMeta.getCursor().getNext());
                        mPrevCursorMap.put(channelId, mMeta.getCursor().getPrev());
                    }

                    // Opened inside flatMap, so it runs on the thread that delivers the network
                    // response, and it is closed in finally once the read-back stream has been
                    // built.
                    Realm realm = Realm.getDefaultInstance();

                    try {
                        /**
                         * Very important to delete all items in realm in order to ensure the data
                         * which will be loaded into local datasource is actually what is currently
                         * in the remote datasource.
                         */
                        if (isSortedAscending) {
                            // With ascending sort, the channel's stored items are replaced by this
                            // page alone: a channel holding 30 items that receives a 10-item page
                            // ends with those 10. Descending fetches skip the delete, so each page
                            // adds to what is stored.
                            mItemLocalDataSource.deleteAllItemsInAChannelFromRealm(channelId, realm);
                        }

                        // Items are saved one at a time through the local source, using the same
                        // Realm that the read-back below uses.
                        for (Item item : items) {

                            mItemLocalDataSource.saveItem(item, realm);
                        }
                        // The emitted value is the channel inbox re-read from Realm with the same
                        // status filter and sort, not the raw API list.
                        return mItemLocalDataSource.getChannelInbox(channelId, mUndoneStatus, isSortedAscending, realm);
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Observable<ItemRealm> getItem(int itemId) {

        Log.d(TAG, "<GET> Get item from API with id: " + itemId);

        Observable<ItemRealm> localItems = mItemLocalDataSource.getItem(itemId);

        // Local item emissions and the saved-then-reloaded API item are merged, so a subscriber
        // may receive the item twice: once from storage and once refreshed.
        return Observable.merge(localItems, mDataManager.getTeamApiService().getItem(itemId)
                .flatMap(item -> {

                    Log.d(TAG, "<GET> Item with id " + itemId + "retrieved from API");

                    Realm realm = Realm.getDefaultInstance();

                    try {
                        mItemLocalDataSource.saveItem(item, realm);

                        return mItemLocalDataSource.getItem(itemId, realm);
                    } finally {
                        realm.close();
                    }
                }));

    }

    @Override
    public ItemRealm getItemByIdFromRealm(int itemId) {
        // Synchronous lookup handed straight to the local source; no network call is made.
        return mItemLocalDataSource.getItemByIdFromRealm(itemId);
    }

    @Override
    public ItemRealm saveItem(Item item) {
        return null;
    }

    @Override
    public ItemRealm saveItem(Item item, Realm realm) {
        return null;
    }

    @Override
    public ItemRealm saveNestedItem(Item item, Realm realm) {
        return null;
    }

    @Override
    public ItemRealm saveNestedItem(Summary summary, Realm realm) {
        return null;
    }

    @Override
    public Single<ItemRealm> createItem(int channelId, String itemTitle, String prompt) {

        Log.d(TAG, "<POST> Create a new item with title " + itemTitle);

        // The body carries only the channel id and title. The prompt is passed to postItem as a
        // separate argument.
        ItemRequestBody itemRequestBody = new ItemRequestBody(channelId, itemTitle);

        return mDataManager.getTeamApiService().postItem(itemRequestBody, prompt)
                .flatMap(item -> {

                    Log.d(TAG, "<POST> Item with id " + item.getId() + " created in the API");

                    Realm realm = Realm.getDefaultInstance();

                    try {
                        mItemLocalDataSource.saveItem(item, realm);

                        // The item is read back by the id the API returned, since a new item has
                        // no local id before the response. singleOrError fails if the read-back
                        // Observable completes empty or emits more than once.
                        return mItemLocalDataSource.getItem(Integer.valueOf(item.getId()), realm).singleOrError();
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Single<ItemRealm> updateItem(int itemId, int channelId, String itemTitle) {

        Log.d(TAG, "<PUT> Update item in the API with id " + itemId);

        ItemRequestBody itemRequestBody = new ItemRequestBody(channelId, itemTitle);

        return mDataManager.getTeamApiService().putItem(itemId, itemRequestBody)
                .flatMap(item -> {

                    Log.d(TAG, "<PUT> Item with id " + itemId + " updated in the api");

                    Realm realm = Realm.getDefaultInstance();

                    try {

                        mItemLocalDataSource.saveItem(item, realm);

                        return mItemLocalDataSource.getItem(Integer.valueOf(item.getId()), realm).singleOrError();
                    } finally {
                        realm.close();
                    }
                });

    }

    @Override
    public Single<ItemRealm> updateItem(ItemRealm item, String status) {

        Log.d(TAG, "<PUT> Update item in the API with id " + item.getId());

        // Only the current item state is set on this body, so the request carries the new status
        // and the item's id in the path.
        ItemRequestBody itemRequestBody = new ItemRequestBody();
        itemRequestBody.setCurrentItemState(status);

        return mDataManager.getTeamApiService().putItem(item.getId(), itemRequestBody)
                .flatMap(itemModel -> {

                    Log.d(TAG, "<PUT> Item with id " + itemModel.getId() + " updated in the api");

                    Realm realm = Realm.getDefaultInstance();

                    try {

                        mItemLocalDataSource.saveItem(itemModel, realm);

                        return mItemLocalDataSource.getItem(Integer.valueOf(itemModel.getId()), realm).singleOrError();
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Single<ItemRealm> updateItem(int itemId, boolean isRepeating) {

        Log.d(TAG, "<PUT> Update item in the API with id " + itemId);

        ItemRequestBody itemRequestBody = new ItemRequestBody();
        // Only the repeating flag is set, so this PUT changes just that field for the given id.
        itemRequestBody.setRepeating(isRepeating);

        return mDataManager.getTeamApiService().putItem(itemId, itemRequestBody)
                .flatMap(item -> {

                    Log.d(TAG, "<PUT> Item with id " + item.getId() + " updated in the api");

                    Realm realm = Realm.getDefaultInstance();

                    try {

                        mItemLocalDataSource.saveItem(item, realm);

                        return mItemLocalDataSource.getItem(Integer.valueOf(item.getId()), realm).singleOrError();
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Single<ItemRealm> updateItemPriority(ItemRealm item, Integer itemBefore) {

        Log.d(TAG, "<PUT> Update item priority with ID: " + item.getId());

        ItemRequestBody itemRequestBody = new ItemRequestBody();
        // itemBefore is sent exactly as passed, including null. The server's updated item is then
        // saved and read back like the other updates.
        itemRequestBody.setItemBefore(itemBefore);

        return mDataManager.getTeamApiService().putItemPriority(item.getId(), itemRequestBody)
                .flatMap(itemModel -> {

                    Log.d(TAG, "<PUT> Item with id " + itemModel.getId() + " successfully updated");

                    Realm realm = Realm.getDefaultInstance();

                    try {
                        mItemLocalDataSource.saveItem(itemModel, realm);
                        return mItemLocalDataSource.getItem(Integer.valueOf(itemModel.getId()), realm).singleOrError();
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Completable deleteItem(int itemId) {
        Log.d(TAG, "<DELETE> Delete item with ID " + itemId);

        // doOnComplete runs the local delete only after the API call completes. If the API call
        // fails, the error passes downstream and the Realm copy stays.
        return mDataManager.getTeamApiService().deleteItem(itemId)
                .doOnComplete(() -> {

                    Log.d(TAG, "<DELETE> Item with id " + itemId + " successfully deleted in the API");

                    Realm realm = Realm.getDefaultInstance();


                    // The Realm opened for the delete is closed in finally, whether or not the
                    // local delete throws.
                    try {
                        mItemLocalDataSource.deleteItem(itemId, realm);
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public void deleteAllItemsInAChannelFromRealm(int channelId, Realm realm) {}

    @Override
    public void deleteItemFromRealm(int itemId) {
        mItemLocalDataSource.deleteItemFromRealm(itemId);
    }

    @Override
    public void deleteItem(int itemId, Realm realm) {}

    @Override
    public Observable<List<PromptingQuestionsRealm>> getPromptingQuestions(int channelId, Realm realm) {
        return null;
    }

    @Override
    public PromptingQuestionsRealm savePromptingQuestions(PromptingQuestions promptingQuestions, int channelId) {
        return null;
    }

    @Override
    public PromptingQuestionsRealm savePromptingQuestions(PromptingQuestions promptingQuestions, int channelId, Realm realm) {
        return null;
    }

    @Override
    public Flowable<List<ItemRealm>> getChannelInbox(int channelId, String mUndoneStatus, boolean mIsSortedAscending, Realm realm) {
        return null;
    }

    @Override
    public Observable<ItemRealm> getItem(int itemId, Realm realm) {
        return null;
    }


}
