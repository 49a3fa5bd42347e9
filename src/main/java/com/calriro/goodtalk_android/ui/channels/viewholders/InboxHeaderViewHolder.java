/*
 * Inbox section header that shows a title chosen by its caller.
 */
package com.calriro.goodtalk_android.ui.channels.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class InboxHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.channel_view_header_title)
    public SoapBoxTextView mTitle;

    public InboxHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(int inboxSection) {
        // The int goes to setText as a string resource id, so it must name an existing resource or
        // the lookup throws.
        mTitle.setText(inboxSection);
    }
}
