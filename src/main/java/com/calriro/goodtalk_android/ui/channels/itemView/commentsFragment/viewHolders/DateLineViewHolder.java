/*
 * Holds a row view for a date line and shows a given date string in it; the text view is found
 * once, when the holder is built.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment.viewHolders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class DateLineViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.comments_date) public SoapBoxTextView commentDate;

    public DateLineViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The string is shown as given, with no formatting here.
     */
    public void bind(String date) {
        commentDate.setText(date);
    }
}
