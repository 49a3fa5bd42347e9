/*
 * Shows one past meeting as a list row: the constructor binds the title view through ButterKnife,
 * then bind fills the title with the meeting's name and sends a click on the whole row to the
 * listener along with that meeting.
 */
package com.calriro.goodtalk_android.ui.channels.pastMeetings.listView.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.MeetingRealm;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.pastMeetings.listView.PastMeetingsListAdapter;

public class PastMeetingsListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.past_meetings_list_view_title)
    SoapBoxTextView title;

    public PastMeetingsListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Runs again each time the row is recycled. setOnClickListener replaces the previous listener
     * rather than adding another, and the lambda captures this call's meeting, so a tap always
     * reports the meeting currently shown.
     */
    public void bind(MeetingRealm meetingRealm, PastMeetingsListAdapter.OnMeetingClickedListener listener) {
        title.setText(meetingRealm.getName());
        itemView.setOnClickListener(v -> listener.onMeetingClicked(meetingRealm));
    }

}
