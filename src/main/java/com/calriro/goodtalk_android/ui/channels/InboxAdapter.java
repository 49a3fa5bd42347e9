/*
 * Turns a list of ItemRealm into RecyclerView rows: headers, item rows and an optional bottom
 * loader. mItemsList holds the items and mInboxBaseListObjects holds the rows built from them.
 * Each item change edits mItemsList and then rebuilds the rows, so adapter positions and item-list
 * indices differ by the header rows in between. The grouping follows
 * InboxPresenter.mCurrentSortType, read on each rebuild: RECENT splits the items into outstanding
 * and new sections, and any other sort gives one section. isLoadingAdded makes each rebuild keep
 * the loader at the end until removeBottomLoader clears it.
 */
package com.calriro.goodtalk_android.ui.channels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.ui.channels.inbox.InboxBaseListObject;
import com.calriro.goodtalk_android.ui.channels.inbox.InboxHeaderObject;
import com.calriro.goodtalk_android.ui.channels.inbox.InboxItemsListObject;
import com.calriro.goodtalk_android.ui.channels.inbox.InboxLoadingListObject;
import com.calriro.goodtalk_android.ui.channels.inbox.fragment.InboxPresenter;
import com.calriro.goodtalk_android.ui.channels.viewholders.GenericViewHolder;
import com.calriro.goodtalk_android.ui.channels.viewholders.InboxHeaderViewHolder;
import com.calriro.goodtalk_android.ui.channels.viewholders.ItemViewHolder;
import com.calriro.goodtalk_android.ui.channels.viewholders.MeetingItemViewHolder;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class InboxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "InboxAdapter";

    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * An unmanaged RealmList used as a plain in-memory list of items; indices here are item-list
     * positions, not adapter positions.
     */
    private List<ItemRealm> mItemsList;
    protected boolean isLoadingAdded = false;
    /**
     * The rows on screen; getItemCount, getItemViewType and binding all read this list, which each
     * rebuild replaces as a whole.
     */
    protected List<InboxBaseListObject> mInboxBaseListObjects;

    public InboxAdapter(OnItemClickListener onItemClickListener, Context context) {
        this.mOnItemClickListener = onItemClickListener;
        this.mContext = context;
        mItemsList = new RealmList<>();
        mInboxBaseListObjects = new ArrayList<>();
    }

    /**
     * Clears the list first so that repeated calls replace the items rather than adding to them,
     * then rebuilds every row.
     */
    public void setItemsList(List<ItemRealm> itemRealmList) {
        this.mItemsList.clear();
        this.mItemsList.addAll(itemRealmList);
        generateBaseItemsListObjects(itemRealmList);
        this.notifyDataSetChanged();
    }

    /**
     * Under RECENT, items [A outstanding, B, C] become five rows: outstanding header, A, new
     * header, B, C. A section with no items gets no header, so an empty list yields no rows, or
     * only the loader when isLoadingAdded is set. Items keep their input order within each
     * section.
     */
    protected void generateBaseItemsListObjects(List<ItemRealm> itemRealmList) {
        List<InboxBaseListObject> baseListObjects = new ArrayList<>();
        if (InboxPresenter.mCurrentSortType.equals(InboxSortType.RECENT)) {
            List<InboxItemsListObject> outstandingItemsListObjects = getOutstandingItemsListObjects(itemRealmList);
            List<InboxItemsListObject> newItemsListObjects = getNewItemsListObjects(itemRealmList);
            if (!outstandingItemsListObjects.isEmpty()) {
                InboxHeaderObject headerObject = new InboxHeaderObject();
                headerObject.setTitleResId(R.string.outstanding_items);
                baseListObjects.add(headerObject);
                baseListObjects.addAll(outstandingItemsListObjects);
            }

            if (!newItemsListObjects.isEmpty()) {
                InboxHeaderObject headerObject = new InboxHeaderObject();
                headerObject.setTitleResId(R.string.new_items);
                baseListObjects.add(headerObject);
                baseListObjects.addAll(newItemsListObjects);
            }
        } else {
            List<InboxItemsListObject> allItemsListObjects = getAllItemsListObjects(itemRealmList);
            if (!allItemsListObjects.isEmpty()) {
                InboxHeaderObject headerObject = new InboxHeaderObject();
                headerObject.setTitleResId(R.string.items_to_discuss);
                baseListObjects.add(headerObject);
                baseListObjects.addAll(allItemsListObjects);
            }
        }
        // Adds the loader again so that a rebuild during paging does not drop it.
        if (isLoadingAdded) {
            baseListObjects.add(new InboxLoadingListObject());
        }
        mInboxBaseListObjects = baseListObjects;
    }

    private List<InboxItemsListObject> getOutstandingItemsListObjects(List<ItemRealm> itemRealmList) {
        List<InboxItemsListObject> baseListObjects = new ArrayList<>();
        for (ItemRealm itemRealm :
                itemRealmList) {
            if (itemRealm.isOutstanding()) {
                InboxItemsListObject inboxItemsListObject = new InboxItemsListObject();
                inboxItemsListObject.setItemRealm(itemRealm);
                baseListObjects.add(inboxItemsListObject);
            }
        }
        return baseListObjects;
    }

    /**
     * This filter is the opposite of the outstanding one, so each item lands in exactly one of the
     * two RECENT sections.
     */
    private List<InboxItemsListObject> getNewItemsListObjects(List<ItemRealm> itemRealmList) {
        List<InboxItemsListObject> baseListObjects = new ArrayList<>();
        for (ItemRealm itemRealm :
                itemRealmList) {
            if (!itemRealm.isOutstanding()) {
                InboxItemsListObject inboxItemsListObject = new InboxItemsListObject();
                inboxItemsListObject.setItemRealm(itemRealm);
                baseListObjects.add(inboxItemsListObject);
            }
        }
        return baseListObjects;
    }

    private List<InboxItemsListObject> getAllItemsListObjects(List<ItemRealm> itemRealmList) {
        List<InboxItemsListObject> baseListObjects = new ArrayList<>();
        for (ItemRealm itemRealm :
                itemRealmList) {
            InboxItemsListObject inboxItemsListObject = new InboxItemsListObject();
            inboxItemsListObject.setItemRealm(itemRealm);
            baseListObjects.add(inboxItemsListObject);
        }
        return baseListObjects;
    }

    /**
     * Indexes by adapter position, so header and loader rows count; a position out of range throws
     * IndexOutOfBoundsException.
     */
    public InboxBaseListObject getBaseListObject(int position) {
        return mInboxBaseListObjects.get(position);
    }

    /**
     * Below sections are related to bottom loader functionalities
     * **/
    public void addBottomLoader() {
        // The flag is set so that any later rebuild also ends with a loader row; the append itself
        // skips the rebuild and notifies only the new last position.
        isLoadingAdded = true;
        mInboxBaseListObjects.add(new InboxLoadingListObject());
        notifyItemInserted(mInboxBaseListObjects.size() - 1);
    }

    public void removeBottomLoader() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            // The loader is expected to be the last row, because rebuilds append it after all
            // sections.
            int position = mInboxBaseListObjects.size() - 1;
            // view type 3 is the bottom loader
            if (getItemViewType(position) == InboxBaseListObject.TYPE_LOADING) {
                mInboxBaseListObjects.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Pure items actions
     * **/
    public List<ItemRealm> getItemsList() {
        // Returns the adapter's own list, not a copy; changing it directly skips the row rebuild,
        // so the display does not update.
        return mItemsList;
    }

    public void addItem(ItemRealm itemRealm) {
        mItemsList.add(itemRealm);
        generateBaseItemsListObjects(mItemsList);
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the stored item that has the same id, so a change such as outstanding status moves
     * it between sections; an id that is not present is ignored.
     */
    public void setItemAtPosition(ItemRealm itemRealm) {
        int position = getPositionInItemsList(itemRealm.getId());
        if (position > -1) {
            setItemAtPosition(itemRealm, position);
        }
    }

    private void setItemAtPosition(ItemRealm itemRealm, int position) {
        mItemsList.set(position, itemRealm);
        generateBaseItemsListObjects(mItemsList);
        this.notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first index in mItemsList with a matching id, or -1; this is an
     * item-list index, not an adapter position.
     */
    public int getPositionInItemsList(int id) {
        int position = -1;
        for (int i = 0; i < mItemsList.size(); i++) {
            ItemRealm itemRealm = mItemsList.get(i);
            if (itemRealm.getId() == id) {
                position = i;
                break;
            }
        }
        return position;
    }

    public void removeItemById(int itemId) {
        int position = getPositionInItemsList(itemId);
        if (position > -1) {
            removeItem(position);
        }
    }

    @Override
    public int getItemCount() {
        return mInboxBaseListObjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getBaseListObject(position).getType();
    }

    public ItemRealm getItemRealmObject(int position) {
        // Returns null for header and loader rows and for positions outside the list, so callers
        // may pass any adapter position.
        return position >= 0 && position < this.mInboxBaseListObjects.size() && mInboxBaseListObjects.get(position) instanceof InboxItemsListObject ? ((InboxItemsListObject)this.mInboxBaseListObjects.get(position)).getItemRealm() : null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Both item types inflate the same layout and differ only in holder class; an unknown type
        // throws, so every row type used needs a case here.
        switch (viewType) {
            case InboxBaseListObject.TYPE_ITEM:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_channels_view_list_item, viewGroup, false);
                viewHolder = new ItemViewHolder(view);
                break;
            case InboxBaseListObject.TYPE_MEETING_ITEM:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_channels_view_list_item, viewGroup, false);
                viewHolder = new MeetingItemViewHolder(view);
                break;
            case InboxBaseListObject.TYPE_HEADER:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_channels_view_header, viewGroup, false);
                viewHolder = new InboxHeaderViewHolder(view);
                break;
            case InboxBaseListObject.TYPE_LOADING:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_bottom_loader, viewGroup, false);
                viewHolder = new GenericViewHolder(view);
                break;
            default:
                throw new RuntimeException("Unknown view type");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        InboxBaseListObject baseListObject = getBaseListObject(position);
        // The item holder receives the adapter position, not the item-list index; holders of other
        // classes are not bound here.
        if (viewHolder instanceof ItemViewHolder) {
            ((ItemViewHolder) viewHolder).bind(mOnItemClickListener, ((InboxItemsListObject)baseListObject).getItemRealm(), mContext, position);
        } else if (viewHolder instanceof InboxHeaderViewHolder) {
            ((InboxHeaderViewHolder) viewHolder).bind(((InboxHeaderObject)baseListObject).getTitleResId());
        }
    }

    private void removeItem(int position) {
        mItemsList.remove(position);
        generateBaseItemsListObjects(mItemsList);
        this.notifyDataSetChanged();
    }

    /**
     * position is an item-list index, as returned by getPositionInItemsList before a removal, so
     * the item goes back among the items wherever the headers fall.
     */
    public void restoreItem(ItemRealm itemRealm, int position) {
        mItemsList.add(position, itemRealm);
        generateBaseItemsListObjects(mItemsList);
        this.notifyDataSetChanged();
    }

    /**
     * fromPosition and toPosition are adapter positions, and the row at toPosition must hold an
     * item because it is cast to InboxItemsListObject. Both are converted to item-list indices by
     * id: for [A, B, C], dragging A onto C's row gives 0 and 2, removing A leaves [B, C], and
     * inserting at 2 gives [B, C, A].
     */
    public void moveItem(ItemRealm itemRealm, int fromPosition, int toPosition) {
        int itemId = itemRealm.getId();
        int fromItemIdPosition = getPositionInItemsList(itemId);

        InboxBaseListObject baseObject = getBaseListObject(toPosition);
        int toItemIdPosition = getPositionInItemsList(((InboxItemsListObject) baseObject).getItemRealm().getId());

        mItemsList.remove(fromItemIdPosition);
        mItemsList.add(toItemIdPosition, itemRealm);

        generateBaseItemsListObjects(mItemsList);
        // Reports a single move instead of a full refresh, so RecyclerView moves only the dragged
        // row.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Callbacks passed to each ItemViewHolder through bind, each carrying the item the user acted
     * on.
     */
    public interface OnItemClickListener {
        void onItemClicked(ItemRealm itemRealm);
        void onItemLongClicked(ItemRealm itemRealm);
        void onRepeatingIconClicked(ItemRealm itemRealm);
        void onFeedbackLoopClicked(ItemRealm itemRealm, int drawableId);
        void onDragHandleClicked(RecyclerView.ViewHolder viewHolder);
    }
}
