/*
 * Binds the annotated fields of SaveMeetingFragment to views in its inflated layout and routes the
 * positive button's clicks to onClickPositiveCta. ButterKnife.bind in the fragment creates this
 * object, and onDestroyView calls unbind, which nulls every bound field and removes the click
 * listener.
 */
package com.calriro.goodtalk_android.ui.channels.finishMeeting.fragment.saveMeetingView;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import rjsv.circularview.CircleView;

public class SaveMeetingFragment_ViewBinding implements Unbinder {
  private SaveMeetingFragment target;

  /**
   * Kept separately so unbind can remove the click listener after the target's fields are nulled.
   */
  private View positiveCtaView;

  @UiThread
  public SaveMeetingFragment_ViewBinding(final SaveMeetingFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a missing id or a view of the wrong type throws at once, naming
    // the field in the message.
    target.oneOnOneAvatar = Utils.findRequiredViewAsType(source, R.id.save_meeting_fragment_one_on_one_avatar, "field 'oneOnOneAvatar'", CircleImageView.class);
    target.teamAvatar = Utils.findRequiredViewAsType(source, R.id.save_meeting_fragment_team_avatar, "field 'teamAvatar'", SoapBoxTextView.class);
    target.promptTitle = Utils.findRequiredViewAsType(source, R.id.save_meeting_fragment_title, "field 'promptTitle'", SoapBoxTextView.class);
    target.oneOnOneAvatarContainer = Utils.findRequiredView(source, R.id.save_meeting_fragment_one_on_one_avatar_container, "field 'oneOnOneAvatarContainer'");
    // Looked up once and used both for the field and for the click handler.
    view = Utils.findRequiredView(source, R.id.save_meeting_fragment_positive_cta, "field 'saveMeetingButton' and method 'onClickPositiveCta'");
    target.saveMeetingButton = Utils.castView(view, R.id.save_meeting_fragment_positive_cta, "field 'saveMeetingButton'", AppCompatButton.class);
    positiveCtaView = view;
    // Debouncing drops clicks that arrive before the previous one is released, so a quick double
    // tap calls onClickPositiveCta once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPositiveCta(clickedView);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.save_meeting_fragment_items_closed_progress, "field 'progressBar'", CircleView.class);
    target.itemsClosedLabel = Utils.findRequiredViewAsType(source, R.id.save_meeting_fragment_items_closed_label, "field 'itemsClosedLabel'", SoapBoxTextView.class);
    target.meetingTitle = Utils.findRequiredViewAsType(source, R.id.save_meeting_fragment_meeting_title, "field 'meetingTitle'", TextInputEditText.class);
    target.meetingMinutesCheckbox = Utils.findRequiredViewAsType(source, R.id.save_meeting_fragment_meeting_minutes_check_box, "field 'meetingMinutesCheckbox'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveMeetingFragment target = this.target;
    // The target is cleared first, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneOnOneAvatar = null;
    target.teamAvatar = null;
    target.promptTitle = null;
    target.oneOnOneAvatarContainer = null;
    target.saveMeetingButton = null;
    target.progressBar = null;
    target.itemsClosedLabel = null;
    target.meetingTitle = null;
    target.meetingMinutesCheckbox = null;

    // Removing the listener drops the view's reference to the fragment through the handler.
    positiveCtaView.setOnClickListener(null);
    positiveCtaView = null;
  }
}
