/*
 * Holds one group heading row and sets its text from a string resource id.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class ReviewMeetingsGroupHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.review_meetings_group_header_heading)
    SoapBoxTextView heading;

    public ReviewMeetingsGroupHeaderViewHolder(@NonNull View itemView) {
        super(itemView);

        // Fills heading so that bind can use it.
        ButterKnife.bind(this, itemView);
    }


    /**
     * headingId is a string resource id such as R.string.team_meetings, not the text itself.
     */
    public void bind(int headingId) {
        heading.setText(headingId);
    }
}
