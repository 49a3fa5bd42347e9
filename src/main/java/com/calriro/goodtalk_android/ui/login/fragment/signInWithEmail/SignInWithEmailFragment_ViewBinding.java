/*
 * Connects SignInWithEmailFragment to its inflated layout: the constructor finds all nine views by
 * id, stores them on the fragment and wires the CTA button's clicks to
 * onSignInWithEmailCTAClicked. unbind reverses both steps, nulling the fields and detaching the
 * click listener, and can run only once.
 */
package com.calriro.goodtalk_android.ui.login.fragment.signInWithEmail;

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

public class SignInWithEmailFragment_ViewBinding implements Unbinder {
  private SignInWithEmailFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still remove the click listener after that
   * field is nulled.
   */
  private View signInWithEmailCTAView;

  @UiThread
  public SignInWithEmailFragment_ViewBinding(final SignInWithEmailFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has a different type; the quoted
    // text names the field, and for the CTA also the click method, in that message.
    target.heading = Utils.findRequiredViewAsType(source, R.id.sign_in_with_email_fragment_sign_in_heading, "field 'heading'", SoapBoxTextView.class);
    target.emailInputField = Utils.findRequiredViewAsType(source, R.id.sign_in_with_email_fragment_email_input_field, "field 'emailInputField'", SoapBoxEditText.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.sign_in_with_email_fragment_error_msg, "field 'errorMessage'", SoapBoxTextView.class);
    target.checkInboxMessage = Utils.findRequiredViewAsType(source, R.id.success_check_inbox_msg, "field 'checkInboxMessage'", SoapBoxTextView.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.sign_in_with_email_fragment_view_switcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.envelopeImage = Utils.findRequiredViewAsType(source, R.id.success_envelope_image, "field 'envelopeImage'", ImageView.class);
    target.planeImage = Utils.findRequiredViewAsType(source, R.id.success_plane_image, "field 'planeImage'", ImageView.class);
    target.checkYourInboxInfoLayout = Utils.findRequiredViewAsType(source, R.id.success_info_layout, "field 'checkYourInboxInfoLayout'", LinearLayout.class);
    // The CTA view is fetched untyped first so the same View can be cast into the field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.sign_in_with_email_fragment_cta, "field 'signInWithEmailCTA' and method 'onSignInWithEmailCTAClicked'");
    target.signInWithEmailCTA = Utils.castView(view, R.id.sign_in_with_email_fragment_cta, "field 'signInWithEmailCTA'", MaterialButton.class);
    signInWithEmailCTAView = view;
    // DebouncingOnClickListener ignores further clicks until the next frame after one is handled,
    // so a rapid double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInWithEmailCTAClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInWithEmailFragment target = this.target;
    // Clearing target first means a repeated unbind hits this check and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heading = null;
    target.emailInputField = null;
    target.errorMessage = null;
    target.checkInboxMessage = null;
    target.viewSwitcher = null;
    target.envelopeImage = null;
    target.planeImage = null;
    target.checkYourInboxInfoLayout = null;
    target.signInWithEmailCTA = null;

    // Removing the listener stops clicks from reaching a fragment whose fields are already null.
    signInWithEmailCTAView.setOnClickListener(null);
    signInWithEmailCTAView = null;
  }
}
