package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment;

/**
 * Date separator row closing one day's comments. The date is text already formatted for display.
 */
public class DateListObject extends ItemCommentsListObject {

    private String mDate;

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    @Override
    public int getType() {
        return TYPE_DATE;
    }
}
