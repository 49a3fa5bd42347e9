/*
 * Holds and fills the header row: it sets its label, rotates the drop-down arrow to match the
 * expanded state, and routes a row click and a shuffle-icon click to the adapter's listener.
 */
package com.calriro.goodtalk_android.ui.channels.inbox.addItem.viewHolder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.inbox.addItem.SuggestedItemsAdapter;

public class SuggestedItemHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.add_item_group_header_label)
    public SoapBoxTextView header;

    @BindView(R.id.add_item_shuffle)
    public ImageView shuffle;

    @BindView(R.id.add_item_group_header)
    public View headerView;

    @BindView(R.id.add_item_drop_down)
    public ImageView dropDownArrow;

    public SuggestedItemHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Both click handlers are replaced on every bind, so a recycled holder never keeps an older
     * listener.
     */
    public void bind(SuggestedItemsAdapter.OnSuggestedItemClickListener listener, boolean isExpanded) {
        header.setText(R.string.add_item_suggested_item_label);

        animateDropDownArrow(isExpanded);

        // The lambda captures isExpanded as it was at bind time, so the listener gets the state
        // before the click and the header must be rebound to pass a new value.
        itemView.setOnClickListener(view -> listener.onSuggestedItemHeaderClicked(isExpanded));
        shuffle.setOnClickListener(view -> listener.onSuggestedItemShuffleClicked());
    }

    private void animateDropDownArrow(boolean isExpanded) {
        if (isExpanded) {
            // A rotation of 180 flips the arrow for the expanded state, and 0 restores it;
            // animate() eases toward that angle from the current one.
            dropDownArrow.animate().rotation(180f);
        } else {
            dropDownArrow.animate().rotation(0f);
        }
    }
}
