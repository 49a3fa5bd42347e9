/*
 * Connects SaveMeetingSuccessFragment's annotated fields and its agenda click handler to views in
 * an inflated layout, and later undoes that. The constructor looks up each id in the source view
 * and assigns the result, casting it where a type is given; a required view that is missing makes
 * the lookup fail. unbind clears those fields and removes the click listener, and it may run only
 * once per binding.
 */
package com.calriro.goodtalk_android.ui.channels.finishMeeting.fragment.saveMeetingSuccessView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SaveMeetingSuccessFragment_ViewBinding implements Unbinder {
  private SaveMeetingSuccessFragment target;

  /**
   * Kept only so that unbind can remove the listener installed on it.
   */
  private View viewAgendaButton;

  @UiThread
  public SaveMeetingSuccessFragment_ViewBinding(SaveMeetingSuccessFragment target, View source) {
    this.target = target;

    target.oneOnOneAvatar = Utils.findRequiredViewAsType(source, R.id.save_meeting_success_fragment_one_on_one_avatar, "field 'oneOnOneAvatar'", CircleImageView.class);
    target.teamAvatar = Utils.findRequiredViewAsType(source, R.id.save_meeting_success_fragment_team_avatar, "field 'teamAvatar'", SoapBoxTextView.class);
    target.oneOnOneAvatarContainer = Utils.findRequiredView(source, R.id.save_meeting_success_fragment_one_on_one_avatar_container, "field 'oneOnOneAvatarContainer'");
    target.savedAsLabel = Utils.findRequiredViewAsType(source, R.id.save_meeting_success_fragment_saved_as_label, "field 'savedAsLabel'", TextView.class);
    target.nextMeetingDateLabel = Utils.findRequiredViewAsType(source, R.id.save_meeting_success_fragment_next_meeting_date, "field 'nextMeetingDateLabel'", SoapBoxTextView.class);
    target.nextMeetingContainer = Utils.findRequiredView(source, R.id.save_meeting_success_fragment_next_meeting_container, "field 'nextMeetingContainer'");
    View view;
    view = Utils.findRequiredView(source, R.id.save_meeting_success_fragment_view_agenda_button, "method 'onClickViewAgendaButton'");
    viewAgendaButton = view;
    // The library's debouncing listener wraps the click, so quick repeated taps are filtered
    // before onClickViewAgendaButton runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewAgendaButton(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveMeetingSuccessFragment target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneOnOneAvatar = null;
    target.teamAvatar = null;
    target.oneOnOneAvatarContainer = null;
    target.savedAsLabel = null;
    target.nextMeetingDateLabel = null;
    target.nextMeetingContainer = null;

    // Removing the listener drops the button's path to the fragment, since the anonymous listener
    // captures the target.
    viewAgendaButton.setOnClickListener(null);
    viewAgendaButton = null;
  }
}
