/*
 * Backs the past-meetings RecyclerView with a single list of meetings, where the loading footer is
 * an extra blank MeetingRealm at the end marked by a flag rather than kept in a separate
 * collection. getItemViewType uses that flag and the last position to choose between a meeting row
 * and a bottom loader. Each mutation notifies the view with the position it touched, and meeting
 * rows are bound to the click listener so taps reach the activity.
 */
package com.calriro.goodtalk_android.ui.channels.pastMeetings.listView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.MeetingRealm;
import com.calriro.goodtalk_android.ui.channels.pastMeetings.listView.viewHolder.PastMeetingsListViewHolder;
import com.calriro.goodtalk_android.ui.channels.viewholders.GenericViewHolder;

import io.realm.RealmList;

import java.util.List;

public class PastMeetingsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "PastMeetingsListAdapter";

    // View types
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_LOADING = 2;

    private OnMeetingClickedListener mListener;
    private Context mContext;
    /**
     * True while the last list entry is a footer placeholder rather than a real meeting.
     */
    private boolean isLoadingAdded = false;
    private List<MeetingRealm> mMeetingsList;

    public interface OnMeetingClickedListener {
        void onMeetingClicked(MeetingRealm meetingRealm);
    }

    public PastMeetingsListAdapter(OnMeetingClickedListener listener, Context context) {
        mListener = listener;
        mContext = context;
        // Starts as an unmanaged Realm list so rows can be added before any data arrives.
        mMeetingsList = new RealmList<>();
    }

    public void setMeetingsList(List<MeetingRealm> meetingRealmList) {
        // Notifies after clearing so the view drops the old rows before the new ones are inserted
        // one by one through add.
        mMeetingsList.clear();
        notifyDataSetChanged();
        for (MeetingRealm meetingRealm : meetingRealmList) {
            add(meetingRealm);
        }
    }

    public void setMeetings(List<MeetingRealm> meetings) {
        mMeetingsList = meetings;
    }

    public List<MeetingRealm> getMeetingsList() {
        return mMeetingsList;
    }

    public void add(MeetingRealm r) {
        mMeetingsList.add(r);
        // Notifies with the new last index, so a list growing from 4 to 5 entries reports position
        // 4.
        notifyItemInserted(mMeetingsList.size() - 1);
    }

    public void updateMeeting(MeetingRealm meetingRealm) {
        // Matching is by id, so a newer copy of the same meeting replaces its row, and ids not in
        // the list are ignored.
        int position = getIndexByMeetingId(meetingRealm.getId());
        if (position > -1) {
            mMeetingsList.set(position, meetingRealm);
            notifyItemChanged(position);
        }
    }

    /**
     * A linear scan that returns the first entry with the id, or -1 when none matches.
     */
    private int getIndexByMeetingId(int meetingId) {
        for (int i = 0; i < mMeetingsList.size(); i++) {
            if (mMeetingsList.get(i).getId() == meetingId) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_past_meetings_list_view_item, parent, false);
                return new PastMeetingsListViewHolder(view);
            case VIEW_TYPE_LOADING:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_bottom_loader, parent, false);
                return new GenericViewHolder(view);
            default:
                // getItemViewType produces only the two types above, so any other value is a
                // programming error.
                throw new RuntimeException("Unknown view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows use a generic holder and need no binding.
        if (holder instanceof PastMeetingsListViewHolder) {
            ((PastMeetingsListViewHolder) holder).bind(getMeeting(position), mListener);
        }
    }

    @Override
    public int getItemCount() {
        return mMeetingsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: three meetings plus the footer give a size of 4, so position 3 with the flag
        // set is VIEW_TYPE_LOADING and positions 0 to 2 are items.
        return (position == mMeetingsList.size() - 1) & isLoadingAdded ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public MeetingRealm getMeeting(int position) {
        return mMeetingsList.get(position);
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The blank meeting fills the footer row so that getItemCount includes it.
        add(new MeetingRealm());
    }

    public void setLoadingAdded(boolean loadingAdded) {
        isLoadingAdded = loadingAdded;
    }

    public boolean isLoadingAdded() {
        return isLoadingAdded;
    }

    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            int lastIndex = mMeetingsList.size() - 1;
            // Reads the last entry, so callers must not reach this on an empty list, where
            // lastIndex is -1.
            MeetingRealm aux = getMeeting(lastIndex);
            if (aux != null && getItemViewType(lastIndex) == VIEW_TYPE_LOADING) {
                mMeetingsList.remove(lastIndex);
                notifyItemRemoved(lastIndex);
            }
        }
    }
}
