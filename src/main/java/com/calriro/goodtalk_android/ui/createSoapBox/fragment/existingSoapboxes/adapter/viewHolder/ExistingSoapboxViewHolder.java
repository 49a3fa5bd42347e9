/*
 * Shows one existing soapbox's name and reports clicks on the whole row. ButterKnife binds the
 * name view in the constructor. bind sets the text and installs a new click listener that captures
 * this soapbox, replacing any earlier one, so a recycled row reports the slug of the soapbox it
 * was last bound to.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.fragment.existingSoapboxes.adapter.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.ExistingSoapbox;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.createSoapBox.fragment.existingSoapboxes.adapter.ExistingSoapBoxesAdapter;

public class ExistingSoapboxViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.existing_soapbox_name)
    SoapBoxTextView soapboxName;

    public ExistingSoapboxViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(ExistingSoapBoxesAdapter.OnExistingSoapboxClickListener listener, ExistingSoapbox existingSoapbox) {
        soapboxName.setText(existingSoapbox.getName());
        itemView.setOnClickListener(v -> {
            listener.onSoapboxClicked(existingSoapbox.getSlug());
        });
    }
}
