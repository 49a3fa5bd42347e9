/*
 * Binds one meeting item row: it takes the item out of the meeting entry, hands it to the shared
 * item binding in ItemViewHolder, and adds a long press that reports the meeting entry to the
 * listener, but only when isSwipeable() allows it.
 */
package com.calriro.goodtalk_android.ui.channels.viewholders;

import android.content.Context;
import android.view.View;

import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.data.local.realm.MeetingItemRealm;
import com.calriro.goodtalk_android.ui.MeetingItemsAdapter;

public class MeetingItemViewHolder extends ItemViewHolder {
    /**
     * Set by bind(); isSwipeable() reads it, so bind() must run before swipe or long press checks.
     */
    private ItemRealm mItemRealm;

    public MeetingItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(MeetingItemsAdapter.OnMeetingItemClickListener listener, MeetingItemRealm meetingItemRealm, Context context, int repeatingItemCount) {
        mItemRealm = meetingItemRealm.getItem();
        bindItemViews(listener, mItemRealm, context, repeatingItemCount);
        // Returning false when the row is not swipeable leaves the long press unconsumed, so the
        // listener is not told.
        foregroundView.setOnLongClickListener((View v) -> {
            if (isSwipeable()) {
                listener.onItemLongClicked(meetingItemRealm);
                return true;
            }

            return false;
        });
    }

    @Override
    public boolean isSwipeable() {
        // Swipeable only when the item is in the inbox and its channel is not archived.
        return mItemRealm.isInInbox() && !mItemRealm.getChannel().isArchived();
    }
}
