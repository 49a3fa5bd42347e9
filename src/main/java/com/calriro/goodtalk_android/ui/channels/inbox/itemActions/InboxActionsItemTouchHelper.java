/*
 * Hooks inbox rows into RecyclerView's ItemTouchHelper so rows can be dragged up and down and,
 * when the row's holder reports it is swipeable, swiped left. Each drag or swipe event is
 * forwarded to an ItemTouchHelperListener. A drag arrives as a series of single-step onMove calls.
 * dragFrom and dragTo record where the whole gesture started and where it currently ends, and
 * clearView reports that net move once and then resets both. A swipe translates only the row's
 * foregroundView, so whatever sits behind it in the layout stays visible.
 */
package com.calriro.goodtalk_android.ui.channels.inbox.itemActions;

import android.graphics.Canvas;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.ui.channels.viewholders.ItemViewHolder;

public class InboxActionsItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private static final String TAG = "InboxActionsTouchHelper";

    /**
     * Callbacks the owner implements: onMove fires for every step of a drag, onMoveEnded once per
     * finished drag with the overall start and end positions, and enableSwipeRefresh whenever a
     * row's gesture is cleared.
     */
    public interface ItemTouchHelperListener {
        void onMove(int from, int to);
        void onMoveEnded(int from, int to);
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int adapterPosition);
        void enableSwipeRefresh();
    }

    private ItemTouchHelperListener mListener;
    /**
     * -1 means no drag is in progress. Once set, it keeps the first source position for the rest
     * of the gesture.
     */
    private int dragFrom = -1;
    /**
     * Latest target position of the current drag, overwritten on every step; -1 when idle.
     */
    private int dragTo = -1;

    public InboxActionsItemTouchHelper(int dragDirs, int swipeDirs, ItemTouchHelperListener ItemTouchHelperListener) {
        super(dragDirs, swipeDirs);
        mListener = ItemTouchHelperListener;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder instanceof ItemViewHolder) {
            View foregroundView = ((ItemViewHolder) viewHolder).itemView;
            getDefaultUIUtil().onSelected(foregroundView);
        }
        super.onSelectedChanged(viewHolder, actionState);

    }

    /**
     * Runs when a row's drag or swipe interaction finishes, after the framework has settled the
     * view.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        if (viewHolder instanceof ItemViewHolder) {
            View foregroundView = ((ItemViewHolder)viewHolder).foregroundView;
            getDefaultUIUtil().clearView(foregroundView);
            // Reports only a real net move. Dragging 2→3 and back sets dragFrom 2 and dragTo 3,
            // then dragTo 2, so from equals to and nothing is sent.
            if(dragFrom != -1 && dragTo != -1 && dragFrom != dragTo) {
                mListener.onMoveEnded(dragFrom, dragTo);
            }
            // Called after swipes as well as drags, for every ItemViewHolder being cleared.
            mListener.enableSwipeRefresh();
            // The reset happens only for ItemViewHolder rows, so the next gesture starts again
            // from -1.
            dragTo = -1;
            dragFrom = -1;
        }
    }

    /**
     * While swiping, only foregroundView is offset by dX, leaving the rest of the row in place.
     * Drags go to the default drawing, which moves the whole item. Holders of other types get no
     * drawing here.
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        if (viewHolder instanceof ItemViewHolder) {
            RelativeLayout foregroundView = ((ItemViewHolder)viewHolder).foregroundView;
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
            } else {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter position is read at swipe time. It can be RecyclerView.NO_POSITION (-1) if
        // the adapter has pending changes, and it is passed on unchecked.
        mListener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    /**
     * Called once per neighbour passed. Dragging row 1 to row 4 gives onMove(1,2), (2,3) and
     * (3,4), leaving dragFrom 1 and dragTo 4. Returning true tells ItemTouchHelper the step was
     * accepted.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPos = from.getAdapterPosition();
        int toPos = to.getAdapterPosition();
        if (dragFrom == -1) {
            dragFrom = fromPos;
        }
        dragTo = toPos;
        mListener.onMove(fromPos, toPos);

        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe defaults to none. Only an ItemViewHolder that says it is swipeable gets LEFT.
        int dragSwipe = 0;
        if (viewHolder instanceof ItemViewHolder) {
            dragSwipe = ((ItemViewHolder)viewHolder).isSwipeable() ? ItemTouchHelper.LEFT : 0;
        }
        // Up/down drag is allowed for every holder type, whatever swipe flags were chosen above.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, dragSwipe);
    }

    /**
     * Long press never starts a drag, so a drag can only begin through ItemTouchHelper.startDrag.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
