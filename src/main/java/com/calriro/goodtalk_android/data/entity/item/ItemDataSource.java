/*
 * Declares the item operations over a local Realm database: reading a channel's inbox, single
 * items and prompting questions, storing server models (Item, Summary, PromptingQuestions) as
 * Realm objects, and updating or deleting them. Results come back either wrapped in RxJava Single,
 * Flowable, Observable or Completable, or as plain values. Overloads with a trailing Realm
 * parameter let the caller supply, and keep open, the Realm instance the operation works on.
 */
package com.calriro.goodtalk_android.data.entity.item;

import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.data.local.realm.PromptingQuestionsRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Item;
import com.calriro.goodtalk_android.data.remote.moshi.PromptingQuestions;
import com.calriro.goodtalk_android.data.remote.moshi.Summary;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;

import java.util.List;

public interface ItemDataSource {
    Single<ItemRealm> createItem(int id, String title, String body);
    Single<ItemRealm> updateItem(int id, int channelId, String title);

    /**
     * In ItemLocalDataSource, a sort equal to InboxSortType.RECENT's value orders by createdAt and
     * any other value orders by priority.
     */
    Flowable<List<ItemRealm>> getChannelInbox(int id, String sort, boolean refresh);
    Flowable<List<ItemRealm>> getChannelInbox(int id, String sort, boolean refresh, Realm realm);
    List<ItemRealm> getChannelInboxFromRealm(int id, String sort);
    Observable<ItemRealm> getItem(int id);
    Observable<ItemRealm> getItem(int id, Realm realm);
    ItemRealm getItemByIdFromRealm(int id);
    Observable<List<PromptingQuestionsRealm>> getPromptingQuestions(int id);
    Observable<List<PromptingQuestionsRealm>> getPromptingQuestions(int id, Realm realm);

    Single<ItemRealm> updateItem(ItemRealm item, String title);
    Single<ItemRealm> updateItem(int id, boolean isInInbox);
    Single<ItemRealm> updateItemPriority(ItemRealm item, Integer priority);

    ItemRealm saveItem(Item item);
    ItemRealm saveItem(Item item, Realm realm);
    /**
     * In ItemLocalDataSource neither saveNestedItem overload begins or commits a transaction, so
     * the caller must already hold a write transaction on realm.
     */
    ItemRealm saveNestedItem(Item item, Realm realm);
    ItemRealm saveNestedItem(Summary summary, Realm realm);
    PromptingQuestionsRealm savePromptingQuestions(PromptingQuestions promptingQuestions, int channelId);
    PromptingQuestionsRealm savePromptingQuestions(PromptingQuestions promptingQuestions, int channelId, Realm realm);

    void deleteItem(int id, Realm realm);
    Completable deleteItem(int id);
    void deleteItemFromRealm(int id);
    void deleteAllItemsInAChannelFromRealm(int channelId, Realm realm);



}
