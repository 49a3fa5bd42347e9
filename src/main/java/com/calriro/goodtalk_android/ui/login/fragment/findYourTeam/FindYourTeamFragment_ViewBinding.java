/*
 * Connects the fragment's annotated fields to the views of its inflated layout by id, failing at
 * once if a view is missing or has the wrong type. It also attaches a click listener to the button
 * that forwards to onFindMyTeamCTAClicked. unbind undoes all of this and can run only once.
 */
package com.calriro.goodtalk_android.ui.login.fragment.findYourTeam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxEditText;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class FindYourTeamFragment_ViewBinding implements Unbinder {
  private FindYourTeamFragment target;

  /**
   * Keeps the button so unbind can detach its click listener.
   */
  private View view7f0a01ac;

  @UiThread
  public FindYourTeamFragment_ViewBinding(final FindYourTeamFragment target, View source) {
    this.target = target;

    View view;
    target.emailInputField = Utils.findRequiredViewAsType(source, R.id.find_your_team_fragment_email_input_field, "field 'emailInputField'", SoapBoxEditText.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.find_your_team_fragment_error_msg, "field 'errorMessage'", SoapBoxTextView.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.find_your_team_fragment_view_switcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.envelopeImage = Utils.findRequiredViewAsType(source, R.id.success_envelope_image, "field 'envelopeImage'", ImageView.class);
    target.planeImage = Utils.findRequiredViewAsType(source, R.id.success_plane_image, "field 'planeImage'", ImageView.class);
    target.checkYourInboxInfoLayout = Utils.findRequiredViewAsType(source, R.id.success_info_layout, "field 'checkYourInboxInfoLayout'", LinearLayout.class);
    // The button is looked up as a plain View first, because it is needed both as the typed field
    // and as the click target.
    view = Utils.findRequiredView(source, R.id.find_your_team_fragment_cta, "field 'findYourTeamCTA' and method 'onFindMyTeamCTAClicked'");
    target.findYourTeamCTA = Utils.castView(view, R.id.find_your_team_fragment_cta, "field 'findYourTeamCTA'", MaterialButton.class);
    view7f0a01ac = view;
    // The debouncing listener filters out repeated clicks that arrive in quick succession, so a
    // double tap does not send two lookups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFindMyTeamCTAClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindYourTeamFragment target = this.target;
    // A second unbind throws, because the target reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailInputField = null;
    target.errorMessage = null;
    target.viewSwitcher = null;
    target.envelopeImage = null;
    target.planeImage = null;
    target.checkYourInboxInfoLayout = null;
    target.findYourTeamCTA = null;

    // Removing the listener stops it from holding the target fragment after unbinding.
    view7f0a01ac.setOnClickListener(null);
    view7f0a01ac = null;
  }
}
