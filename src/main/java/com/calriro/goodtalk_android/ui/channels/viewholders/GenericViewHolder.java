/*
 * Plain holder for rows that need no bound fields or behavior; it only wraps the item view and
 * runs ButterKnife binding on it.
 */
package com.calriro.goodtalk_android.ui.channels.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class GenericViewHolder extends RecyclerView.ViewHolder {

    public GenericViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
