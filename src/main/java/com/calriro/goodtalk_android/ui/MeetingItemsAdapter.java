/*
 * Adapts meeting items for an inbox-style RecyclerView and keeps two parallel lists: the meeting
 * items and the items they wrap. setMeetingItemsList fills both lists and passes the item list to
 * the inherited setItemsList. generateBaseItemsListObjects builds the displayed rows from the
 * meeting items: closed items first, then open items, each group under its own header, plus an
 * optional loading row. Updates, removals and restores edit both lists, rebuild the rows and
 * refresh the whole view. Row positions count headers, so they differ from indices in either list.
 */
package com.calriro.goodtalk_android.ui;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.data.local.realm.MeetingItemRealm;
import com.calriro.goodtalk_android.ui.channels.InboxAdapter;
import com.calriro.goodtalk_android.ui.channels.inbox.InboxBaseListObject;
import com.calriro.goodtalk_android.ui.channels.inbox.InboxHeaderObject;
import com.calriro.goodtalk_android.ui.channels.inbox.InboxLoadingListObject;
import com.calriro.goodtalk_android.ui.channels.inbox.MeetingItemsListObject;
import com.calriro.goodtalk_android.ui.channels.viewholders.InboxHeaderViewHolder;
import com.calriro.goodtalk_android.ui.channels.viewholders.MeetingItemViewHolder;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used to display the {@link MeetingItemRealm} objects.
 */
public class MeetingItemsAdapter extends InboxAdapter {

    private Context mContext;

    /**
     * Meeting items in the order given. Entries whose item is null stay here but have no
     * counterpart in mListItems, so the two lists' indices can differ.
     */
    private List<MeetingItemRealm> mListMeetingItems;
    /**
     * The non-null items of the meeting items, in the same relative order. This is the list handed
     * to the base adapter.
     */
    private List<ItemRealm> mListItems;

    private OnMeetingItemClickListener mOnMeetingItemClickListener;

    /**
     * Adds a long click that receives the whole meeting item, not just its item.
     */
    public interface OnMeetingItemClickListener extends OnItemClickListener {
        void onItemLongClicked(MeetingItemRealm meetingItemRealm);
    }

    public MeetingItemsAdapter(OnMeetingItemClickListener listener, Context context) {
        super(listener, context);

        mOnMeetingItemClickListener = listener;
        mContext = context;
        // Built with the no-argument constructor, these RealmLists are unmanaged in-memory lists
        // that are not tied to a Realm.
        mListMeetingItems = new RealmList<>();
        mListItems = new RealmList<>();
    }

    public void setMeetingItemsList(List<MeetingItemRealm> listMeetingItems) {
        // clear and then add to the list
        mListMeetingItems.clear();
        mListItems.clear();

        // Meeting items with no item are skipped. For example, three meeting items where the
        // second has none give an item list of two.
        for (MeetingItemRealm meetingItemRealm : listMeetingItems) {
            if (meetingItemRealm.getItem() != null) {
                mListItems.add(meetingItemRealm.getItem());
            }
        }

        mListMeetingItems.addAll(listMeetingItems);
        setItemsList(mListItems);
    }

    /**
     * Ignores itemsList and builds the rows from mListMeetingItems. For example, two closed and
     * three open meeting items give header, 2 rows, header, 3 rows: seven rows, or eight with the
     * loading row.
     */
    @Override
    protected void generateBaseItemsListObjects(List<ItemRealm> itemsList) {
        List<InboxBaseListObject> baseItemsList = new ArrayList<>();
        List<MeetingItemsListObject> openMeetingItemsList = getOpenItemsListObjects(mListMeetingItems);
        List<MeetingItemsListObject> closedMeetingItemsList = getClosedItemsListObjects(mListMeetingItems);

        // A header is added only when its group has at least one row, so an empty group leaves no
        // heading.
        if (!closedMeetingItemsList.isEmpty()) {
            InboxHeaderObject closedItemsHeader = new InboxHeaderObject();
            closedItemsHeader.setTitleResId(R.string.closed_items);
            baseItemsList.add(closedItemsHeader);
            baseItemsList.addAll(closedMeetingItemsList);
        }

        if (!openMeetingItemsList.isEmpty()) {
            InboxHeaderObject openItemsHeader = new InboxHeaderObject();
            openItemsHeader.setTitleResId(R.string.open_items);
            baseItemsList.add(openItemsHeader);
            baseItemsList.addAll(openMeetingItemsList);
        }

        if (isLoadingAdded) {
            baseItemsList.add(new InboxLoadingListObject());
        }

        // Only replaces the rows; the callers in this class then call notifyDataSetChanged so the
        // view updates.
        this.mInboxBaseListObjects = baseItemsList;
    }

    /**
     * Matches the meeting item by its item's id; unknown ids are ignored.
     */
    @Override
    public void setItemAtPosition(ItemRealm item) {
        int index = getPositionInMeetingItemsList(item.getId());

        if (index > -1) {
            setItemAtPosition(item, index);
        }
    }

    private void setItemAtPosition(ItemRealm item, int index) {
        // The meeting item is updated even if the id is missing from mListItems. Rows are rebuilt
        // and redrawn only when the id is found there.
        mListMeetingItems.get(index).setItemRealm(item);
        int itemListIndex = getPositionInItemsList(item.getId());
        if (itemListIndex > -1) {
            mListItems.set(itemListIndex, item);
            generateBaseItemsListObjects(mListItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is a row index that counts header and loading rows.
        InboxBaseListObject listObject = getBaseListObject(position);

        // The casts assume a meeting-item holder is bound only to a MeetingItemsListObject row and
        // a header holder only to an InboxHeaderObject row. Any other holder is left unbound.
        if (holder instanceof MeetingItemViewHolder) {
            MeetingItemViewHolder meetingItemViewHolder = (MeetingItemViewHolder) holder;

            MeetingItemsListObject meetingItemsListObject = (MeetingItemsListObject) listObject;
            meetingItemViewHolder.bind(mOnMeetingItemClickListener,
                    meetingItemsListObject.getMeetingItemRealm(),
                    mContext,
                    position);

        } else if (holder instanceof InboxHeaderViewHolder) {
            InboxHeaderViewHolder inboxHeaderViewHolder = (InboxHeaderViewHolder) holder;
            InboxHeaderObject headerObject = (InboxHeaderObject) listObject;

            inboxHeaderViewHolder.bind(headerObject.getTitleResId());
        }
    }

    /**
     * Removes the item at the index of the item list and its meeting item, then rebuilds all rows.
     */
    public void removeItem(int position) {
        // position indexes mListItems, not the displayed rows. The matching meeting item is then
        // found by the removed item's id.
        ItemRealm removedItem = mListItems.remove(position);
        mListMeetingItems.remove(getPositionInMeetingItemsList(removedItem.getId()));
        generateBaseItemsListObjects(mListItems);
        notifyDataSetChanged();
    }

    /**
     * Inserts at the same index in both lists, the reverse of removeItem, then rebuilds every row.
     */
    public void restoreItem(MeetingItemRealm meetingItem, int position) {
        mListMeetingItems.add(position, meetingItem);
        mListItems.add(position, meetingItem.getItem());
        generateBaseItemsListObjects(mListItems);
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first index with a matching id, or -1.
     */
    @Override
    public int getPositionInItemsList(int id) {
        for (int i = 0; i < mListItems.size(); i++) {
            ItemRealm item = mListItems.get(i);
            if (item.getId() == id) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Meeting items without an item are skipped, so they never match.
     */
    private int getPositionInMeetingItemsList(int id) {
        for (int i = 0; i < mListMeetingItems.size(); i++) {
            MeetingItemRealm item = mListMeetingItems.get(i);
            if (item.getItem() != null && item.getItem().getId() == id) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Retrieve the {@link MeetingItemRealm} items that are open and create a {@link MeetingItemsListObject}
     * list containing them and return them.
     *
     * @param meetingItemsList the meeting items to filter
     * @return a list of open {@link MeetingItemsListObject} items
     */
    private List<MeetingItemsListObject> getOpenItemsListObjects(List<MeetingItemRealm> meetingItemsList) {
        List<MeetingItemsListObject> openItemsListObject = new ArrayList<>();

        for (MeetingItemRealm meetingItemRealm : meetingItemsList) {
            // Both filters drop meeting items without an item, so such entries appear in neither
            // group.
            if (meetingItemRealm.getItem() != null && meetingItemRealm.isOpen()) {
                MeetingItemsListObject meetingItemsListObject = new MeetingItemsListObject();
                meetingItemsListObject.setMeetingItemRealm(meetingItemRealm);
                openItemsListObject.add(meetingItemsListObject);
            }
        }

        return openItemsListObject;
    }

    /**
     * Retrieve the {@link MeetingItemRealm} items that are closed and create a {@link MeetingItemsListObject}
     * list containing them and return them.
     *
     * @param meetingItemsList the meeting items to filter
     * @return a list of closed {@link MeetingItemsListObject} items.
     */
    private List<MeetingItemsListObject> getClosedItemsListObjects(List<MeetingItemRealm> meetingItemsList) {
        List<MeetingItemsListObject> closedItemsListObject = new ArrayList<>();

        for (MeetingItemRealm meetingItemRealm : meetingItemsList) {
            if (meetingItemRealm.getItem() != null && !meetingItemRealm.isOpen()) {
                MeetingItemsListObject meetingItemsListObject = new MeetingItemsListObject();
                meetingItemsListObject.setMeetingItemRealm(meetingItemRealm);
                closedItemsListObject.add(meetingItemsListObject);
            }
        }

        return closedItemsListObject;
    }

    /**
     * Returns the adapter's own list, so a caller's edits change what the adapter holds.
     */
    public List<MeetingItemRealm> getMeetingItemsList() {
        return mListMeetingItems;
    }

    public MeetingItemRealm getMeetingItemRealmObject(int position) {
        // position counts displayed rows, headers included. Returns null when position is out of
        // range or points to a header or loading row.
        if (position >= 0 && position < mInboxBaseListObjects.size() && mInboxBaseListObjects.get(position) instanceof MeetingItemsListObject) {
            MeetingItemsListObject currMeetingItem = (MeetingItemsListObject) mInboxBaseListObjects.get(position);
            return currMeetingItem.getMeetingItemRealm();
        }
        return null;
    }
}
