/*
 * Holds the header row's underlined heading view, which ButterKnife finds when the holder is
 * built. bind sets the fixed underline bounds 10 and 19 and then the heading text from a string
 * resource, so every header row shows the same text.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.fragment.existingSoapboxes.adapter.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapboxUnderlinedTextView;

public class ExistingSoapboxHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.existing_google_soapboxes_list_heading)
    SoapboxUnderlinedTextView heading;

    public ExistingSoapboxHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind() {
        heading.setUnderlineStart(10);
        heading.setUnderlineEnd(19);
        heading.setText(R.string.existing_google_soapboxes_heading);
    }
}
