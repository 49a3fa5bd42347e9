/*
 * Renders one calendar attendee as a selectable row. The constructor binds the four child views.
 * bind fills in the name, email and avatar, ticks the checkbox when the attendee is in the shared
 * selection list, and disables and dims the row when the attendee's email matches the signed-in
 * user's. A tap flips the checkbox locally and reports the attendee to the adapter listener.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetingDetails;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.AttendeeRealm;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;

import java.util.List;

public class AttendeeViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.invite_members_user_name)
    public SoapBoxTextView attendeeName;
    @BindView(R.id.invite_members_user_email)
    public SoapBoxTextView attendeeEmail;
    @BindView(R.id.invite_members_add_user)
    public CheckBox addUserChecked;
    @BindView(R.id.invite_members_user_avatar)
    public ImageView attendeeAvatar;


    /**
     * Alpha for the row: full opacity for selectable attendees, 0.4 for the signed-in user's own
     * row.
     */
    private static final float ALPHA_STATE_ENABLED = 1.0f;
    private static final float ALPHA_STATE_DISABLED = 0.4f;

    public AttendeeViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(AttendeesAdapter.AttendeesAdapterListener attendeesAdapterListener,
                     AttendeesListObject attendeesListObject,
                     List<AttendeeRealm> selectedAttendees,
                     String authenticatedUserEmail) {
        AttendeeRealm attendee = attendeesListObject.getAttendee();
        Context context = itemView.getContext();
        ChannelSettingsHelper.loadAvatarImage(context,attendeesListObject.getAttendee().getAvatarUrl(), attendeeAvatar);
        attendeeEmail.setText(attendee.getEmail());
        // contains compares with AttendeeRealm.equals, so the tick depends on equality with an
        // entry in the selected list, not on being the same object.
        addUserChecked.setChecked(selectedAttendees.contains(attendeesListObject.getAttendee()));
        attendeeName.setText(attendee.getName());
        // Enabled state and alpha are both set on every bind, so a recycled row that once showed
        // the signed-in user is restored when it is reused for someone else.
        itemView.setEnabled(!isAuthenticatedUser(attendee, authenticatedUserEmail));
        itemView.setAlpha(isAuthenticatedUser(attendee, authenticatedUserEmail) ? ALPHA_STATE_DISABLED : ALPHA_STATE_ENABLED);
        // The checkbox flips at once so the tap shows before any redraw. After a rebind, the tick
        // is computed again from selectedAttendees.
        itemView.setOnClickListener(v -> {
            addUserChecked.setChecked(!addUserChecked.isChecked());
            attendeesAdapterListener.onAttendeeClicked(attendeesListObject.getAttendee());
        });
    }

    /**
     * equals is called on the attendee's email, so a null attendee email throws, while a null
     * authenticatedUserEmail just gives false.
     */
    private boolean isAuthenticatedUser(AttendeeRealm attendee, String authenticatedUserEmail) {
        return attendee.getEmail().equals(authenticatedUserEmail);
    }
}
