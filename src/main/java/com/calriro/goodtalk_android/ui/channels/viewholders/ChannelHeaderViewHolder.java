/*
 * Section header of the channel list: it shows the people title for the "one-on-one" type and the
 * teams title for every other type string.
 */
package com.calriro.goodtalk_android.ui.channels.viewholders;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class ChannelHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.channel_header_title)
    public SoapBoxTextView title;

    public ChannelHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(String type) {
        // TextUtils.equals accepts null, so a null type falls through to the teams title.
        if(TextUtils.equals(type, "one-on-one")) {
            title.setText(R.string.people);
        } else {
            title.setText(R.string.teams);
        }
    }
}
