/*
 * Shared base for channel rows. bind sets the title and subtitle, and decides click behavior and
 * dimming from whether the channel has a creation timestamp. Two helpers read the avatar gradient
 * and mascot from the channel's key/value settings. Subclasses call bind through super and then
 * use getChannelBackground and getChannelMascot for their own views.
 */
package com.calriro.goodtalk_android.ui.channels.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.local.realm.ChannelSettingsRealm;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.channelsList.ChannelsListAdapter.ChannelListAdapter;

public abstract class ChannelViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "ChannelViewHolder";
    @BindView(R.id.channel_item_title)
    public SoapBoxTextView mChannelTitle;
    @BindView(R.id.channel_item_secondary_title)
    public SoapBoxTextView mChannelSecondaryTitle;
    /**
     * Taken from the item view in the constructor, for use by subclasses.
     */
    protected Context mContext;

    public ChannelViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
    }

    protected void bind(final ChannelListAdapter.ChannelListAdapterListener listener, final ChannelRealm channel) {
        // A channel with a null or empty createdAt is treated as not yet created: it gets no click
        // handler and is drawn at half opacity. The handler is reset to null explicitly because a
        // recycled holder may still carry one from an earlier channel.
        if (!TextUtils.isEmpty(channel.getCreatedAt())) {
            itemView.setOnClickListener(v -> listener.onChannelClicked(channel));
        } else {
            itemView.setOnClickListener(null);
        }
        itemView.setAlpha(!TextUtils.isEmpty(channel.getCreatedAt()) ? 1.0f : 0.5f);
        mChannelTitle.setText(channel.getName());

        // Subtitle precedence: archived first, then a null or empty next meeting, then the
        // formatted next-meeting info.
        if (channel.isArchived()) {
            mChannelSecondaryTitle.setText(R.string.archived_meetings);
        } else if(channel.getNextMeeting() == null || channel.getNextMeeting().isEmpty()) {
            mChannelSecondaryTitle.setText(R.string.no_meeting_set);
        } else {
            mChannelSecondaryTitle.setText(channel.getFormattedNextMeetingInfo());
        }
    }

    protected int[] getChannelBackground(ChannelRealm realmChannel) {
        String gradient = null;

        // Scans every setting without breaking out of the loop, so if the key appears twice the
        // last value wins.
        for(ChannelSettingsRealm realmString : realmChannel.getChannelSettings()) {
            if (realmString.getKey().equals("background-color-gradient")) {
                gradient = realmString.getValue();
            }
        }

        if(gradient == null) {
            // no gradient setting, fall back to the default gradient
            return new int[] { Color.parseColor("#2DDAF8"), Color.parseColor("#2291F8") };
        } else {
            // The value is read as two hex colors joined by a dash. For example, "FF0000-00FF00"
            // splits into "FF0000" and "00FF00", and each is parsed after a leading # is added. A
            // value with no dash throws ArrayIndexOutOfBoundsException, and non-hex text makes
            // Color.parseColor throw IllegalArgumentException.
            String[] gradientColors = gradient.split("-");
            return new int[] { Color.parseColor("#"+gradientColors[0]), Color.parseColor("#"+gradientColors[1]) };
        }
    }

    protected String getChannelMascot(ChannelRealm realmChannel) {
        String unicornBig = null;

        // The last matching channel-mascot value wins. With no match, the literal ":unicorn:" is
        // returned.
        for(ChannelSettingsRealm realmString : realmChannel.getChannelSettings()) {
            if (realmString.getKey().equals("channel-mascot")) {
                unicornBig = realmString.getValue();
            }
        }

        if(unicornBig != null) {
            return unicornBig;
        } else {
            return ":unicorn:";
        }
    }
}
