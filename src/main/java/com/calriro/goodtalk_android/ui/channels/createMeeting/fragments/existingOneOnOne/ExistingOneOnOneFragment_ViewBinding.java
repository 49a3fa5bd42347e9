/*
 * Binds ExistingOneOnOneFragment's seven view fields and its go-to-meeting click handler to the
 * inflated layout, and clears them again on unbind. Each field is looked up by id and cast to its
 * declared type. The go-to-meeting button is looked up once and serves both as the goToMeeting
 * field and as the click source.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.existingOneOnOne;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class ExistingOneOnOneFragment_ViewBinding implements Unbinder {
  private ExistingOneOnOneFragment target;

  private View goToMeetingButtonView;

  @UiThread
  public ExistingOneOnOneFragment_ViewBinding(final ExistingOneOnOneFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not of the given class,
    // and the message names the field.
    target.errorSubTitle = Utils.findRequiredViewAsType(source, R.id.existing_one_on_one_error_sub_title, "field 'errorSubTitle'", SoapBoxTextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.existing_one_on_one_user_avatar, "field 'userAvatar'", ImageView.class);
    target.userNameLabel = Utils.findRequiredViewAsType(source, R.id.existing_one_on_one_user_name, "field 'userNameLabel'", SoapBoxTextView.class);
    target.userEmailLabel = Utils.findRequiredViewAsType(source, R.id.existing_one_on_one_user_email, "field 'userEmailLabel'", SoapBoxTextView.class);
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.existing_one_on_one_error_title, "field 'titleLabel'", SoapBoxTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.existing_one_on_one_go_to_meeting_button, "field 'goToMeeting' and method 'onGoToMeetingClicked'");
    target.goToMeeting = Utils.castView(view, R.id.existing_one_on_one_go_to_meeting_button, "field 'goToMeeting'", AppCompatButton.class);
    goToMeetingButtonView = view;
    // The click passes the tapped view to onGoToMeetingClicked, which hands the tap on to the
    // presenter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoToMeetingClicked(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.existing_one_on_one_progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the member, so the fields can still be nulled after
    // the binding is marked spent; a second call throws.
    ExistingOneOnOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorSubTitle = null;
    target.userAvatar = null;
    target.userNameLabel = null;
    target.userEmailLabel = null;
    target.titleLabel = null;
    target.goToMeeting = null;
    target.progressBar = null;

    // Removing the listener keeps later taps from calling a fragment whose view was destroyed.
    goToMeetingButtonView.setOnClickListener(null);
    goToMeetingButtonView = null;
  }
}
