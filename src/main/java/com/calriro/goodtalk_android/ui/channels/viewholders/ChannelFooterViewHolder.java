/*
 * Footer row of the channel list; each bind makes a tap anywhere on the row call the listener's
 * onShowArchivedAgendas.
 */
package com.calriro.goodtalk_android.ui.channels.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calriro.goodtalk_android.ui.channels.channelsList.ChannelsListAdapter.ChannelListAdapter;

public class ChannelFooterViewHolder extends RecyclerView.ViewHolder {

    public ChannelFooterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final ChannelListAdapter.ChannelListAdapterListener listener) {
        // The listener is captured in the lambda, so a null listener fails only when the row is
        // tapped.
        itemView.setOnClickListener(v -> listener.onShowArchivedAgendas());
    }
}
