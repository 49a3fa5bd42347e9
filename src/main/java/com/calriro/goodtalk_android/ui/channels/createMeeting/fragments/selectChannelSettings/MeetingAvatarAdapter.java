/*
 * Supplies the emoji avatar grid in the avatar picker, with one cell per entry in
 * ChannelSettingsHelper.avatars. It tracks one selected shortname. Each time the grid redraws, the
 * matching cell plays its background transition and all other cells are reset. A tap stores the
 * new selection, which redraws the grid, and then reports the shortname to the listener if one was
 * given.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.selectChannelSettings;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;
import com.calriro.goodtalk_android.utilities.EmojiToolkitHelper;

public class MeetingAvatarAdapter extends BaseAdapter {

    private static final String TAG = "MeetingAvatarAdapter";

    static class ViewHolder {
        @BindView(R.id.meeting_avatar)
        public SoapBoxTextView avatarView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Defaults to the first avatar, which is also the avatar that ChannelSettingsFragment shows at
     * start.
     */
    private String mSelectedEmoji = ChannelSettingsHelper.avatars[0];
    private Context mContext;
    private EmojiToolkitHelper emojiToolkitHelper;

    public interface MeetingAvatarAdapterListener {
        public void onClickSelectMeetingAvatar(String avatarUnicode);
    }
    private MeetingAvatarAdapterListener listener;

    public MeetingAvatarAdapter(MeetingAvatarAdapterListener listener, Context context) {
        // Chains to the context-only constructor, which leaves listener null. Taps then only move
        // the highlight.
        this(context);
        this.listener = listener;
    }

    public MeetingAvatarAdapter(Context context) {
        mContext = context;

        this.emojiToolkitHelper = EmojiToolkitHelper.getInstance();
    }

    @Override
    public int getCount() {
        return ChannelSettingsHelper.avatars.length;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return ChannelSettingsHelper.avatars[position];
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final String avatarShortname = ChannelSettingsHelper.avatars[i];
        ViewHolder holder;

        // Recycled cells carry their holder in the view tag, so the child lookup runs only when a
        // cell is first inflated.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.meeting_avatar_grid_item, viewGroup, false);

            holder = new ViewHolder(view);

            view.setTag(holder);
        }

        holder.avatarView.setText(avatarShortname);

        // The cell's displayed text is compared with the Unicode form of the selected shortname,
        // as converted by EmojiToolkitHelper. A match plays the highlight, and every other cell is
        // reset, so a recycled cell does not keep an old highlight.
        if (holder.avatarView.getText().toString().equals(emojiToolkitHelper.shortnameToUnicode(mSelectedEmoji))) {
            animateAvatarView(holder.avatarView);
        } else {
            resetAvatarAnimation(holder.avatarView);
        }

        // A new listener is set on each bind, so a recycled cell reports its current avatar and
        // not the one it showed before.
        holder.avatarView.setOnClickListener(view1 -> {
            setSelectedEmoji(avatarShortname);
            if (listener != null) listener.onClickSelectMeetingAvatar(avatarShortname);
        });

        return view;
    }

    public void setSelectedEmoji(String selectedEmoji) {
        mSelectedEmoji = selectedEmoji;
        // Redraws every visible cell, so the highlight moves to the new selection.
        notifyDataSetChanged();
    }

    public String getSelectedEmoji() { return mSelectedEmoji; }

    /**
     * The cell background must be a TransitionDrawable, or this cast throws ClassCastException.
     * The transition runs over 300 ms.
     */
    private void animateAvatarView(View avatarView) {
        ((TransitionDrawable) avatarView.getBackground()).startTransition(300);
    }

    private void resetAvatarAnimation(View avatarView) {
        ((TransitionDrawable) avatarView.getBackground()).resetTransition();
    }
}
