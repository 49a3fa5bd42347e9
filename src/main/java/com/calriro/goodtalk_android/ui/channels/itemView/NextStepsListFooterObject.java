/*
 * Footer row model; it reports the footer view type to the next-steps adapter.
 */
package com.calriro.goodtalk_android.ui.channels.itemView;

public class NextStepsListFooterObject extends BaseNextStepsListObject {

    @Override
    public int getType() {
        return TYPE_FOOTER;
    }
}
