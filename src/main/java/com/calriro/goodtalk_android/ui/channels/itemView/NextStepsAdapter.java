/*
 * Backs a RecyclerView of next steps with a footer row at the end. mNextStepsList holds the steps,
 * and mBaseNextStepsListObjects holds the rows that adapter positions index into: one row per step
 * in the same order, plus a footer unless the adapter is read-only. Every mutation except
 * removeNextStepById rebuilds the rows from the steps. Because step rows come first, a step's list
 * index equals its adapter position, which lets updates and inserts use targeted notify calls.
 * Binding hands each holder the shared listener, plus the clickable flag or the footer-focus flag.
 */
package com.calriro.goodtalk_android.ui.channels.itemView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.NextStepRealm;
import com.calriro.goodtalk_android.ui.channels.itemView.viewHolders.NextStepsFooterViewHolder;
import com.calriro.goodtalk_android.ui.channels.itemView.viewHolders.NextStepsViewHolder;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class NextStepsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "NextStepsAdapter";

    private Context mContext;
    private OnNextStepClickListener mListener;
    /**
     * Passed to every step holder on bind; setClickable redraws all rows so the new value reaches
     * them.
     */
    private boolean mClickable = true;
    private List<NextStepRealm> mNextStepsList;
    /**
     * Rows shown by the view; rebuilt wholesale from mNextStepsList rather than edited in place,
     * except by removeNextStepById.
     */
    private List<BaseNextStepsListObject> mBaseNextStepsListObjects;
    /**
     * Read only when the rows are rebuilt, so setIsReadOnly shows its effect at the next list
     * change, not at once.
     */
    private boolean mIsReadOnly;
    private boolean mIsAddNextStepRowFocused;

    public NextStepsAdapter(Context context, NextStepsAdapter.OnNextStepClickListener listener) {
        mContext = context;
        mListener = listener;
        mNextStepsList = new RealmList<>();
        // Starts empty, so before the first rebuild the adapter has no rows at all, not even a
        // footer; the first rebuild replaces it with an ArrayList.
        mBaseNextStepsListObjects = new RealmList<>();
    }

    public void setIsReadOnly(boolean isReadOnly) {
        mIsReadOnly = isReadOnly;
    }

    public void setNextStepsList(List<NextStepRealm> nextStepsList) {
        mNextStepsList.clear();
        // Copies into the existing list, so a reference already returned by getNextStepsList keeps
        // seeing the current steps.
        mNextStepsList.addAll(nextStepsList);
        generateBaseNextStepsListObjects(nextStepsList);
        notifyDataSetChanged();
    }

    /**
     * Builds a fresh row list and swaps it in. Example: three steps with read-only off give four
     * rows, with the steps at positions 0 to 2 and the footer at 3; with read-only on there are
     * three rows.
     */
    private void generateBaseNextStepsListObjects(List<NextStepRealm> nextStepsList) {
        mBaseNextStepsListObjects.clear();
        List<BaseNextStepsListObject> baseNextStepsListObjects = new ArrayList<>();
        for (NextStepRealm nextStep : nextStepsList) {
            NextStepsListObject nextStepsListObject = new NextStepsListObject();
            nextStepsListObject.setNextStep(nextStep);
            baseNextStepsListObjects.add(nextStepsListObject);
        }

        if (!mIsReadOnly) {
            NextStepsListFooterObject nextStepsListFooterObject = new NextStepsListFooterObject();
            baseNextStepsListObjects.add(nextStepsListFooterObject);
        }

        mBaseNextStepsListObjects = baseNextStepsListObjects;
    }

    public void updateNextStep(NextStepRealm nextStep) {
        // No-op when no step has this id; otherwise only the matching row is redrawn.
        int index = getNextStepIndex(nextStep.getId());
        if (index > -1) {
            mNextStepsList.set(index, nextStep);
            generateBaseNextStepsListObjects(mNextStepsList);
            notifyItemChanged(index);
        }
    }

    /**
     * Matches the first step whose createdAt string equals the given one; createdAt must not be
     * null, or the equals call throws.
     */
    public void updateNextStep(NextStepRealm nextStepRealm, String createdAt) {
        for (int i = 0; i < mNextStepsList.size(); i++) {
            if (createdAt.equals(mNextStepsList.get(i).getCreatedAt())) {
                mNextStepsList.set(i, nextStepRealm);
                generateBaseNextStepsListObjects(mNextStepsList);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
        notifyDataSetChanged();
    }

    private int getNextStepIndex(int nextStepId) {
        int index = -1;
        for (int i = 0; i < mNextStepsList.size(); i++) {
            if (nextStepId == mNextStepsList.get(i).getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void restoreNextStep(NextStepRealm nextStep, int position) {
        // position must lie between 0 and the list size, or List.add throws; because a step's
        // index equals its row position, the same number goes to notifyItemInserted.
        mNextStepsList.add(position, nextStep);
        generateBaseNextStepsListObjects(mNextStepsList);
        notifyItemInserted(position);
    }

    public void addNextStep(NextStepRealm nextStep) {
        // Skip next steps that are already in the list
        if (getNextStepIndex(nextStep.getId()) > -1) {
            return;
        }
        mNextStepsList.add(nextStep);
        generateBaseNextStepsListObjects(mNextStepsList);
        // The new step becomes the last step row, just before the footer. Example: with two steps
        // it lands at position 2, and the footer moves to 3.
        notifyItemInserted(mNextStepsList.size() - 1);
    }

    /**
     * Removes only the first step with a matching createdAt and redraws everything; nothing
     * happens when none matches.
     */
    public void removeNextStep(String createdAt) {
        int deletePosition = -1;
        for (int i = 0; i < mNextStepsList.size(); i++) {
            if (createdAt.equals(mNextStepsList.get(i).getCreatedAt())) {
                deletePosition = i;
                break;
            }
        }

        if (deletePosition > -1) {
            mNextStepsList.remove(deletePosition);
            generateBaseNextStepsListObjects(mNextStepsList);
            notifyDataSetChanged();
        }
    }

    public void removeNextStepById(int id) {
        int nextStepPosition = getNextStepIndex(id);
        if (nextStepPosition > -1) {
            // Removes the step from the row list first, while it can still be read at this index,
            // then from the step list; the rows are not rebuilt here.
            removeNextStep(mNextStepsList.get(nextStepPosition));
            mNextStepsList.remove(nextStepPosition);
        }
    }

    /**
     * List.remove(Object) finds the row through NextStepsListObject.equals, so the probe matches
     * the first row whose step has the same id and createdAt. The footer never matches, since it
     * is a different class.
     */
    private void removeNextStep(NextStepRealm nextStep) {
        NextStepsListObject listObject = new NextStepsListObject();
        listObject.setNextStep(nextStep);
        mBaseNextStepsListObjects.remove(listObject);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        BaseNextStepsListObject listObject = getListObject(position);
        return listObject.getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View viewItem;
        // Case labels must be compile-time constants, so TYPE_NEXT_STEP and TYPE_FOOTER are
        // constants; any other view type throws.
        switch (viewType) {
            case BaseNextStepsListObject.TYPE_NEXT_STEP:
                viewItem = LayoutInflater.from(mContext).inflate(R.layout.layout_next_steps_list_item, viewGroup, false);
                viewHolder = new NextStepsViewHolder(viewItem);
                break;
            case BaseNextStepsListObject.TYPE_FOOTER:
                viewItem = LayoutInflater.from(mContext).inflate(R.layout.layout_next_steps_list_footer, viewGroup, false);
                viewHolder = new NextStepsFooterViewHolder(viewItem);
                break;
            default:
                throw new RuntimeException("Unknown view type: " + viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        BaseNextStepsListObject listObject = getListObject(position);

        // The holder class, chosen from the row's view type, decides the cast, so a step holder
        // meets a NextStepsListObject here.
        if (viewHolder instanceof NextStepsViewHolder) {
            ((NextStepsViewHolder) viewHolder).bind(((NextStepsListObject) listObject).getNextStep(), mListener, mClickable);
        } else if (viewHolder instanceof NextStepsFooterViewHolder) {
            ((NextStepsFooterViewHolder) viewHolder).bind(mListener, mIsAddNextStepRowFocused);
        }
    }

    private BaseNextStepsListObject getListObject(int position) {
        return mBaseNextStepsListObjects.get(position);
    }

    @Override
    public int getItemCount() {
        return mBaseNextStepsListObjects.size();
    }

    /**
     * Returns the internal list itself, so changes made through it skip the row rebuild.
     */
    public List<NextStepRealm> getNextStepsList() {
        return mNextStepsList;
    }

    public boolean isNextStepsListEmpty() {
        // Counts steps only; the footer row does not make the list non-empty.
        return mNextStepsList.isEmpty();
    }

    /**
     * Only stores the flag and does not notify, so the footer shows it the next time it is bound.
     */
    public void focusAddNextStepRow(boolean isNextStepRowFocused) {
        mIsAddNextStepRowFocused = isNextStepRowFocused;
    }

    public interface OnNextStepClickListener {
        void onNextStepClicked(NextStepRealm nextStep);
        void onNextStepLongClicked(NextStepRealm nextStep, int position);
        void onNextStepSubmitted(String nextStepBody);
        void onNextStepStateClicked(NextStepRealm nextStep);
        void onNextStepCleared();
    }
}
