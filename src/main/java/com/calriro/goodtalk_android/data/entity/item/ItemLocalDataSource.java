/*
 * Implements the item data source on a local Realm database: it queries channel inboxes, single
 * items and prompting questions, and writes server models into Realm rows keyed by id. Methods
 * without a Realm parameter open the default instance, delegate or run their own transaction, and
 * close it in finally. Every returned object except the one from saveItem(Item, Realm) is a
 * detached copy from copyFromRealm, so it stays usable after the Realm closes. Saves look the row
 * up by id, create it if missing, then copy fields from the server model, so repeated saves of one
 * id update a single row. The saveNested methods leave the write transaction to the caller.
 */
package com.calriro.goodtalk_android.data.entity.item;

import android.util.Log;

import com.calriro.goodtalk_android.data.entity.channel.ChannelLocalDataSource;
import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.data.local.realm.PromptingQuestionsRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Item;
import com.calriro.goodtalk_android.data.remote.moshi.PromptingQuestions;
import com.calriro.goodtalk_android.data.remote.moshi.Summary;
import com.calriro.goodtalk_android.ui.channels.InboxSortType;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class ItemLocalDataSource implements ItemDataSource {

    private static final String TAG = "ItemLocalDataSource";
    /**
     * Built on the first getInstance call; destroyInstance drops it so the next call builds a
     * fresh one.
     */
    private static ItemLocalDataSource INSTANCE;
    /**
     * Passed to ItemRealm.setChannel when a save links an item to its channel.
     */
    private ChannelLocalDataSource mChannelLocalDataSource;

    public static ItemLocalDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ItemLocalDataSource();
        }
        return INSTANCE;
    }

    private ItemLocalDataSource() {
        mChannelLocalDataSource = ChannelLocalDataSource.getInstance();
    }

    /**
     * Only clears the static reference, so the next getInstance runs the constructor again and
     * fetches ChannelLocalDataSource anew.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    /**
     * Clears items only; other model classes stay.
     */
    public void deleteAllItems() {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.delete(ItemRealm.class);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    @Override
    public Single<ItemRealm> createItem(int id, String title, String body) {
        return null;
    }

    @Override
    public Single<ItemRealm> updateItem(int id, int channelId, String title) {
        Log.d(TAG, "<PUT> Update Item from Realm with ID: " + id);
        Realm realm = Realm.getDefaultInstance();
        try {
            // The row is looked up before the transaction opens; the managed object is then edited
            // inside it.
            ItemRealm itemRealm = getItemById(id, realm);
            realm.beginTransaction();
            itemRealm.setTitle(title);
            realm.copyToRealmOrUpdate(itemRealm);
            realm.commitTransaction();
            // A detached copy is wrapped because the Realm is closed in finally before any
            // subscriber can read the value.
            return Single.just(realm.copyFromRealm(itemRealm));
        } finally {
            realm.close();
        }
    }

    @Override
    public Flowable<List<ItemRealm>> getChannelInbox(int id, String sort, boolean refresh) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // The delegate copies the list out of Realm before close runs, so the emitted list
            // stays readable afterwards.
            return getChannelInbox(id, sort, refresh, realm);
        } finally {
            realm.close();
        }
    }

    @Override
    public Flowable<List<ItemRealm>> getChannelInbox(int id, String sortType, boolean hasChannelGetBeenCalled, Realm realm) {
        Log.d(TAG, "<GET> Channel Inbox from Realm with ID: " + id);
        // Flowable.just emits one snapshot built right now; later changes in Realm are not pushed
        // to subscribers.
        return Flowable.just(getChannelInboxAsList(id, sortType, realm));
    }

    @Override
    public List<ItemRealm> getChannelInboxFromRealm(int channelId, String sortType) {
        return null;
    }

    public List<ItemRealm> getChannelInboxAsList(int channelId, String sortType, Realm realm) {
        Log.d(TAG, "<GET> Channel Inbox from Realm with ID: " + channelId);
        // Only an exact match with InboxSortType.RECENT's value sorts by creation time; any other
        // string, an unknown one included, falls back to priority order.
        return  (sortType.equals(InboxSortType.RECENT.getValue())) ?
                    getChannelInboxSortByRecent(channelId, realm) :
                    getChannelInboxSortByPriority(channelId, realm);
    }

    public List<ItemRealm> getChannelInboxSortByPriority(int channelId, Realm realm) {
        // Filters through the channel relation by the linked channel's id and keeps only rows
        // still flagged isInInbox; sort defaults to ascending, so lower priority values come
        // first.
        RealmResults<ItemRealm> channelItems =
                realm.where(ItemRealm.class)
                        .equalTo("channel.id", channelId)
                        .equalTo("isInInbox", true)
                        .sort("priority")
                        .findAll();
        // copyFromRealm detaches every row so the list survives the caller closing the Realm.
        return realm.copyFromRealm(channelItems);
    }

    public List<ItemRealm> getChannelInboxSortByRecent(int channelId, Realm realm) {
        // Same filter as the priority query, ordered ascending by createdAt so the oldest items
        // come first.
        RealmResults<ItemRealm> channelItems =
                realm.where(ItemRealm.class)
                        .equalTo("channel.id", channelId)
                        .equalTo("isInInbox", true)
                        .sort("createdAt")
                        .findAll();
        return realm.copyFromRealm(channelItems);
    }

    @Override
    public Observable<List<PromptingQuestionsRealm>> getPromptingQuestions(int id) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return getPromptingQuestions(id, realm);
        } finally {
            realm.close();
        }
    }

    @Override
    public Observable<List<PromptingQuestionsRealm>> getPromptingQuestions(int id, Realm realm) {
        Log.d(TAG, "<GET> Get prompting questions from realm for channel with ID " + id);
        // Matches the channelId stored by savePromptingQuestions, not the questions' own id.
        return Observable.just(realm.copyFromRealm(
                realm.where(PromptingQuestionsRealm.class)
                        .equalTo("channelId", id)
                        .findAll()));
    }

    @Override
    public Completable deleteItem(int id) {
        return null;
    }

    @Override
    public Single<ItemRealm> updateItem(int id, boolean isInInbox) {
        return null;
    }

    @Override
    public Single<ItemRealm> updateItem(ItemRealm item, String title) {
        return null;
    }

    @Override
    public Observable<ItemRealm> getItem(int id) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return getItem(id, realm);
        } finally {
            realm.close();
        }
    }

    @Override
    public Observable<ItemRealm> getItem(int id, Realm realm) {
        Log.d(TAG, "<GET> Get Item from Realm with ID: " + id);
        ItemRealm itemRealm = getItemById(id, realm);
        // A missing id gives an Observable that completes without emitting, rather than an error.
        return (itemRealm != null) ? Observable.just(realm.copyFromRealm(itemRealm)) : Observable.empty();

    }

    @Override
    public ItemRealm getItemByIdFromRealm(int id) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.copyFromRealm(getItemById(id, realm));
        } finally {
            realm.close();
        }
    }

    @Override
    public ItemRealm saveItem(Item item) {
        Log.d(TAG, "Save item with ID " + item.getId() + " to Realm");
        ItemRealm itemRealm;
        Realm realm = Realm.getDefaultInstance();
        try {
            // The transaction opens before the lookup so the find-or-create and all field copies
            // commit together.
            realm.beginTransaction();
            itemRealm = realm.where(ItemRealm.class).equalTo("id", item.getId()).findFirst();
            if (itemRealm == null) {
                // createObject sets the primary key to the server id, so a later save of the same
                // id finds this row instead of adding another.
                itemRealm = realm.createObject(ItemRealm.class, item.getId());
            }
            itemRealm.set(item);
            // Unlike saveItem(Item, Realm), this overload sets no channel link.
            itemRealm.set(item.getSummary());
            realm.copyToRealmOrUpdate(itemRealm);
            realm.commitTransaction();
            // The copy is taken after commit so the returned object outlives realm.close in
            // finally.
            itemRealm = realm.copyFromRealm(itemRealm);
        } finally {
            realm.close();
        }
        return itemRealm;
    }

    @Override
    public PromptingQuestionsRealm savePromptingQuestions(PromptingQuestions promptingQuestions, int channelId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return savePromptingQuestions(promptingQuestions, channelId, realm);
        } finally {
            realm.close();
        }
    }

    @Override
    public PromptingQuestionsRealm savePromptingQuestions(PromptingQuestions promptingQuestions, int channelId, Realm realm) {
        Log.d(TAG, "Save prompting question with ID " + promptingQuestions.getId() + " to Realm");
        PromptingQuestionsRealm promptingQuestionsRealm;
        realm.beginTransaction();
        promptingQuestionsRealm = realm.where(PromptingQuestionsRealm.class)
                .equalTo("id", promptingQuestions.getId()).findFirst();
        if (promptingQuestionsRealm == null) {
            promptingQuestionsRealm = realm.createObject(PromptingQuestionsRealm.class, promptingQuestions.getId());
        }
        promptingQuestionsRealm.set(promptingQuestions);
        // channelId comes from the caller rather than the server model, and is the field
        // getPromptingQuestions filters on.
        promptingQuestionsRealm.setChannelId(channelId);
        realm.copyToRealmOrUpdate(promptingQuestionsRealm);
        realm.commitTransaction();
        return realm.copyFromRealm(promptingQuestionsRealm);
    }

    @Override
    public Single<ItemRealm> updateItemPriority(ItemRealm item, Integer priority) {
        return null;
    }

    @Override
    public ItemRealm saveItem(Item item, Realm realm) {
        Log.d(TAG, "Save item with ID " + item.getId() + " to Realm");
        realm.beginTransaction();
        ItemRealm itemRealm;
        itemRealm = realm.where(ItemRealm.class).equalTo("id", item.getId()).findFirst();
        if (itemRealm == null) {
            itemRealm = realm.createObject(ItemRealm.class, item.getId());
        }
        itemRealm.set(item);
        itemRealm.set(item.getSummary());
        // Links the item to its channel, using the channel data source and the same Realm, within
        // this transaction.
        itemRealm.setChannel(item, mChannelLocalDataSource, realm);
        realm.copyToRealmOrUpdate(itemRealm);
        realm.commitTransaction();
        // Returns the managed row, not a copy, so it is only valid while the caller keeps this
        // Realm open.
        return itemRealm;
    }

    @Override
    public ItemRealm saveNestedItem(Item item, Realm realm) {
        ItemRealm itemRealm;
        itemRealm = realm.where(ItemRealm.class)
                .equalTo("id", item.getId()).findFirst();
        if (itemRealm == null) {
            itemRealm = realm.createObject(ItemRealm.class, item.getId());
        }
        itemRealm.set(item);
        // A nested item may come without a summary; in that case set(Summary) is not called, so no
        // null reaches it.
        if (item.getSummary() != null) {
            itemRealm.set(item.getSummary());
        }
        itemRealm.setChannel(item, mChannelLocalDataSource, realm);
        realm.copyToRealmOrUpdate(itemRealm);
        return realm.copyFromRealm(itemRealm);
    }

    @Override
    public ItemRealm saveNestedItem(Summary summary, Realm realm) {
        ItemRealm itemRealm;
        // The row is keyed by the id of the item inside the summary, so summary.getItem() must be
        // non-null; item fields are set first and summary fields after, and no channel link is
        // made.
        itemRealm = realm.where(ItemRealm.class)
                .equalTo("id", summary.getItem().getId()).findFirst();
        if (itemRealm == null) {
            itemRealm = realm.createObject(ItemRealm.class, summary.getItem().getId());
        }
        itemRealm.set(summary.getItem());
        itemRealm.set(summary);
        realm.copyToRealmOrUpdate(itemRealm);
        return realm.copyFromRealm(itemRealm);
    }

    @Override
    public void deleteItem(int id, Realm realm) {
        Log.d(TAG, "<DELETE>  Delete item with ID " + id + " from Realm");
        // An id that isn't stored still opens and commits a transaction that changes nothing,
        // rather than failing.
        realm.beginTransaction();
        ItemRealm item = getItemById(id, realm);
        if (item != null) {
            item.deleteFromRealm();
        }
        realm.commitTransaction();
    }

    @Override
    public void deleteAllItemsInAChannelFromRealm(int channelId, Realm realm) {
        Log.d(TAG, "<DELETE>  Delete items from Channel with ID " + channelId + " from Realm");
        realm.beginTransaction();
        RealmResults<ItemRealm> results =
                realm.where(ItemRealm.class)
                        .equalTo("channel.id", channelId)
                        .findAll();
        // Removes every item linked to the channel, whether or not it is still in the inbox.
        results.deleteAllFromRealm();
        realm.commitTransaction();
    }

    @Override
    public void deleteItemFromRealm(int id) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            ItemRealm item = getItemById(id, realm);
            if (item != null) {
                item.deleteFromRealm();
            }
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Returns the managed row or null when no item has this id; the result is valid only while
     * realm stays open.
     */
    public ItemRealm getItemById(int id, Realm realm) {
        return realm.where(ItemRealm.class).equalTo("id", id).findFirst();
    }

}
