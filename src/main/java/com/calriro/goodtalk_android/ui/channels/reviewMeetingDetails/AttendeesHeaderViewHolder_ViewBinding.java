/*
 * Connects AttendeesHeaderViewHolder's view fields to the views in a row, and later disconnects
 * them. The constructor looks up each field's view by id under the given root and casts it to the
 * field's type. unbind nulls the same fields and may run only once.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetingDetails;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxEditText;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class AttendeesHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private AttendeesHeaderViewHolder target;

  @UiThread
  public AttendeesHeaderViewHolder_ViewBinding(AttendeesHeaderViewHolder target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the id is missing or its view has a
    // different type.
    target.meetingTitle = Utils.findRequiredViewAsType(source, R.id.attendees_list_header_meeting_title, "field 'meetingTitle'", SoapBoxTextView.class);
    target.meetingTimeLabel = Utils.findRequiredViewAsType(source, R.id.attendees_list_header_meeting_time, "field 'meetingTimeLabel'", SoapBoxTextView.class);
    target.meetingNameInput = Utils.findRequiredViewAsType(source, R.id.attendees_list_header_meeting_name_input, "field 'meetingNameInput'", SoapBoxEditText.class);
    target.meetingNameInputContainer = Utils.findRequiredViewAsType(source, R.id.attendees_list_header_meeting_name_field_container, "field 'meetingNameInputContainer'", LinearLayout.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.attendees_list_header_error_label, "field 'errorMessage'", SoapBoxTextView.class);
    target.meetingTypesRadioGroup = Utils.findRequiredViewAsType(source, R.id.attendees_list_header_meeting_type_options_group, "field 'meetingTypesRadioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendeesHeaderViewHolder target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, so the holder no longer references these views.
    target.meetingTitle = null;
    target.meetingTimeLabel = null;
    target.meetingNameInput = null;
    target.meetingNameInputContainer = null;
    target.errorMessage = null;
    target.meetingTypesRadioGroup = null;
  }
}
