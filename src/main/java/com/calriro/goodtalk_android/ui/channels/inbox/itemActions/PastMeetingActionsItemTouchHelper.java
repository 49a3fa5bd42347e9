/*
 * Restricts the inbox touch rules for past meeting rows. Only a MeetingItemViewHolder that reports
 * itself swipeable may move at all; every other row gets no drag and no swipe. getSwipeDirs and
 * getMovementFlags apply the same check.
 */
package com.calriro.goodtalk_android.ui.channels.inbox.itemActions;

import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.ui.channels.viewholders.MeetingItemViewHolder;

public class PastMeetingActionsItemTouchHelper extends InboxActionsItemTouchHelper {

    public PastMeetingActionsItemTouchHelper(int dragDirs, int swipeDirs, ItemTouchHelperListener ItemTouchHelperListener) {
        super(dragDirs, swipeDirs, ItemTouchHelperListener);
    }

    /**
     * For swipeable meeting rows, returns SimpleCallback's default swipe directions (the
     * constructor's swipeDirs); all other rows return 0.
     */
    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof MeetingItemViewHolder) {
            boolean isSwipeable = ((MeetingItemViewHolder)viewHolder).isSwipeable();
            return isSwipeable ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
        } else {
            return 0;
        }
    }

    /**
     * Unlike the parent, which gives every row up/down drag, non-swipeable or non-meeting rows
     * here also lose drag, because the flags are 0 in both directions.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof MeetingItemViewHolder) {
            boolean isSwipeable = ((MeetingItemViewHolder)viewHolder).isSwipeable();
            return isSwipeable ? super.getMovementFlags(recyclerView, viewHolder) : makeMovementFlags(0, 0);
        } else {
            return makeMovementFlags(0, 0);
        }
    }
}
