/*
 * Draws a thin horizontal divider above channel rows in a RecyclerView. getItemOffsets reserves
 * the space and onDraw paints the line. Both apply the same test: only view types 1 and 2 get a
 * divider, and never the item at adapter position 0. The thickness is converted from dp to pixels
 * once, in the constructor.
 */
package com.calriro.goodtalk_android.ui.channels.viewholders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "DividerDecoration";
    private final Paint mPaint;
    /**
     * Holds the converted thickness in pixels, not dp.
     */
    private int mHeightDp;

    public DividerDecoration(Context context) {
        // Uses the dividerColor resource and a thickness of 1 dp.
        this(context, context.getResources().getColor(R.color.dividerColor), 1.0f);
    }

    /**
     * @param context  the context used to resolve display metrics
     * @param color    ARGB color int, e.g. 0xffff0000 for red.
     * @param heightDp divider thickness in dp.
     */
    public DividerDecoration(Context context, int color, float heightDp) {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);

        // The cast truncates. For example, 1 dp at density 2.625 gives 2.625 px, which is stored
        // as 2; at density 0.75 it gives 0.75, which is stored as 0, so no divider space or line
        // appears.
        mHeightDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int adapterPosition = parent.getChildAdapterPosition(view);
        final int viewType = parent.getAdapter().getItemViewType(adapterPosition);
        // Position 0, and any view type other than 1 or 2, gets no offset.
        if (adapterPosition == 0 || (viewType != 1 && viewType != 2)) {
            outRect.setEmpty();
        } else {
            // Reserves the thickness both above and below the row, although onDraw paints only the
            // band above it.
            outRect.set(0, mHeightDp, 0, mHeightDp);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View view = parent.getChildAt(i);
            final int adapterPosition = parent.getChildAdapterPosition(view);
            final int viewType = parent.getAdapter().getItemViewType(adapterPosition);
            // Skips exactly the rows that getItemOffsets left without space, so lines only land in
            // reserved gaps.
            if (adapterPosition == 0 || (viewType != 1 && viewType != 2)) continue;
            // Fills the gap above the child, from its top minus the thickness down to its top,
            // across the child's full width.
            c.drawRect(view.getLeft(),
                    view.getTop() - mHeightDp,
                    view.getRight(),
                    view.getTop(),
                    mPaint);
        }
    }
}
