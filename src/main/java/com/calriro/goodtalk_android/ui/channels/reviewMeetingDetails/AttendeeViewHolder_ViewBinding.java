/*
 * Backs ButterKnife.bind for the attendee row: the constructor finds the name, email, checkbox and
 * avatar views by id with type checks and assigns them to the holder's public fields. unbind sets
 * them back to null and throws if it is called a second time.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetingDetails;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class AttendeeViewHolder_ViewBinding implements Unbinder {
  private AttendeeViewHolder target;

  @UiThread
  public AttendeeViewHolder_ViewBinding(AttendeeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different class, so the row layout
    // must contain all four ids with matching view types.
    target.attendeeName = Utils.findRequiredViewAsType(source, R.id.invite_members_user_name, "field 'attendeeName'", SoapBoxTextView.class);
    target.attendeeEmail = Utils.findRequiredViewAsType(source, R.id.invite_members_user_email, "field 'attendeeEmail'", SoapBoxTextView.class);
    target.addUserChecked = Utils.findRequiredViewAsType(source, R.id.invite_members_add_user, "field 'addUserChecked'", CheckBox.class);
    target.attendeeAvatar = Utils.findRequiredViewAsType(source, R.id.invite_members_user_avatar, "field 'attendeeAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendeeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.attendeeName = null;
    target.attendeeEmail = null;
    target.addUserChecked = null;
    target.attendeeAvatar = null;
  }
}
