/*
 * Base for entries in the comments list, each reporting one of the three view-type constants
 * through getType.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment;

public abstract class ItemCommentsListObject {

    private static final String TAG = "ItemCommentsListObject";

    public static final int TYPE_DATE = 0;
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_PARTICIPANT = 3;

    public abstract int getType();
}
