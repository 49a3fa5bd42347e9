/*
 * Row for the unassigned option: the checkbox is shown and checked only when nobody is assigned,
 * and tapping the row reports a null user to the listener.
 */
package com.calriro.goodtalk_android.ui.channels.assignMembers;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;

public class AssignMembersUnassignedViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.assign_members_unassigned_state)
    CheckBox unassignedCheckbox;

    public AssignMembersUnassignedViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(AssignMembersAdapter.AssignMembersAdapterListener adapterListener, boolean unassigned) {
        unassignedCheckbox.setVisibility(unassigned ? View.VISIBLE : View.GONE);
        unassignedCheckbox.setChecked(unassigned);
        // The click listener is reset on every bind because recycled holders may be rebound with a
        // different listener.
        itemView.setOnClickListener(view -> {
            adapterListener.onAssignedUserClicked(null);
        });
    }
}
