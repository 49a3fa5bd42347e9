/*
 * Shows a list of suggested questions as one header row followed by question rows, and forwards
 * clicks to an OnSuggestedItemClickListener. A full pool holds every question, and a visible list
 * holds the ones on screen. Visible index i is drawn at adapter position i + 1, because the header
 * always sits at position 0. setItems, expandList, collapseList and shuffleList rebuild the
 * visible list from the pool. The expanded flag only feeds the header's arrow and shuffleList, so
 * callers must call setExpanded before shuffling or rebinding the header.
 */
package com.calriro.goodtalk_android.ui.channels.inbox.addItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.PromptingQuestionsRealm;
import com.calriro.goodtalk_android.ui.channels.inbox.addItem.viewHolder.SuggestedItemHeaderViewHolder;
import com.calriro.goodtalk_android.ui.channels.inbox.addItem.viewHolder.SuggestedItemViewHolder;

import io.realm.RealmList;

import java.util.Collections;
import java.util.List;

public class SuggestedItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SuggestedItemsAdapter";

    /**
     * The header takes only adapter position 0, and every later position is a question row.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int TYPE_HEADER = 0;

    @SuppressWarnings("WeakerAccess")
    public static final int TYPE_ITEM = 1;

    private Context mContext;

    /**
     * Pool that expandList draws from; its order comes from setItems or from an in-place shuffle.
     */
    private List<PromptingQuestionsRealm> mAllSuggestedItems;

    /**
     * Questions currently drawn; getItemCount, getQuestion, insert and remove all offset by one
     * for the header.
     */
    private List<PromptingQuestionsRealm> mVisibleSuggestedItems;

    private OnSuggestedItemClickListener mListener;

    /**
     * Changed only through setExpanded; this adapter never flips it or rebinds the header by
     * itself.
     */
    private boolean mIsExpanded = false;

    public SuggestedItemsAdapter(Context context, OnSuggestedItemClickListener listener) {
        mContext = context;
        mListener = listener;
        mVisibleSuggestedItems = new RealmList<>();
        mAllSuggestedItems = new RealmList<>();
    }

    /**
     * Items must be non-empty, since get(0) throws on an empty list. The list starts collapsed,
     * showing only the first question.
     */
    public void setItems(List<PromptingQuestionsRealm> items) {
        mAllSuggestedItems.clear();
        mVisibleSuggestedItems.clear();

        mAllSuggestedItems.addAll(items);
        insert(mAllSuggestedItems.get(0), 0);

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View view;

        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_add_item_suggested_item_list_item, parent, false);
            vh = new SuggestedItemViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_add_item_group_header, parent, false);
            vh = new SuggestedItemHeaderViewHolder(view);
        } else {
            // getItemViewType returns only TYPE_HEADER or TYPE_ITEM, so this branch is reached
            // only by a foreign view type.
            throw new RuntimeException("Unknown view type: " + viewType);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SuggestedItemViewHolder) {
            PromptingQuestionsRealm question = getQuestion(position);
            ((SuggestedItemViewHolder) holder).bind(mListener, question);
        } else if (holder instanceof SuggestedItemHeaderViewHolder) {
            ((SuggestedItemHeaderViewHolder) holder).bind(mListener, mIsExpanded);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    /**
     * Replaces the reference without notifying, so later insert, remove or clear calls mutate the
     * caller's list directly.
     */
    public void setVisibleSuggestedItems(List<PromptingQuestionsRealm> visibleSuggestedItems) {
        mVisibleSuggestedItems = visibleSuggestedItems;
    }

    public void setAllSuggestedItems(List<PromptingQuestionsRealm> allSuggestedItems) {
        mAllSuggestedItems = allSuggestedItems;
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so the count is at least 1 even with no questions.
        return mVisibleSuggestedItems.size() + 1;
    }

    public PromptingQuestionsRealm getQuestion(int position) {
        // Adapter position 1 maps to index 0; position 0 is the header and must not reach here.
        return mVisibleSuggestedItems.get(position - 1);
    }

    public void insert(PromptingQuestionsRealm question, int position) {
        mVisibleSuggestedItems.add(position, question);
        // Notifies at position + 1 so the header row is not counted as changed.
        notifyItemInserted(position + 1);
    }

    public void remove(int position) {
        mVisibleSuggestedItems.remove(position);
        notifyItemRemoved(position + 1);
    }

    /**
     * Keeps only the first visible question and needs at least one visible question. For example,
     * 3 visible gives removedCount 2, and adapter positions 2 and 3 are removed, leaving the
     * header at 0 and the first question at 1.
     */
    public void collapseList() {
        int removedCount = mVisibleSuggestedItems.size() - 1;
        mVisibleSuggestedItems.subList(1, mVisibleSuggestedItems.size()).clear();

        notifyItemRangeRemoved(2, removedCount);
    }

    public void expandList() {
        int size = mAllSuggestedItems.size();
        // Shows at most three questions, so a pool of 5 yields adapter count 4.
        int min = Math.min(size, 3);

        mVisibleSuggestedItems.clear();
        // Resets the view to the header alone before the inserts, so the insert notifications land
        // on positions 1 to min.
        notifyDataSetChanged();

        for (int i = 0; i < min; i++) {
            insert(mAllSuggestedItems.get(i), i);
        }
    }

    /**
     * Reorders the pool in place, refills the first three, then trims back to one if collapsed, so
     * a collapsed list shows a new first question.
     */
    public void shuffleList() {
        Collections.shuffle(mAllSuggestedItems);
        expandList();
        if (!mIsExpanded) {
            collapseList();
        }
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    public void setExpanded(boolean expanded) {
        mIsExpanded = expanded;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    public interface OnSuggestedItemClickListener {
        void onSuggestedItemClicked(PromptingQuestionsRealm item);
        void onSuggestedItemHeaderClicked(boolean isExpanded);
        void onSuggestedItemShuffleClicked();
    }
}
