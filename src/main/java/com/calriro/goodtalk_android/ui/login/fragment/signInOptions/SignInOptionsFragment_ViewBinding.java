/*
 * Connects SignInOptionsFragment's view fields to its inflated layout: the constructor looks up
 * each of the five views by id and stores it on the fragment, and unbind later sets them all back
 * to null. unbind can run only once per binding, since it clears its own target reference.
 */
package com.calriro.goodtalk_android.ui.login.fragment.signInOptions;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class SignInOptionsFragment_ViewBinding implements Unbinder {
  private SignInOptionsFragment target;

  @UiThread
  public SignInOptionsFragment_ViewBinding(SignInOptionsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error message.
    target.soapboxLabel = Utils.findRequiredViewAsType(source, R.id.sign_in_options_fragment_soapbox_label, "field 'soapboxLabel'", SoapBoxTextView.class);
    target.signInButton = Utils.findRequiredViewAsType(source, R.id.sign_in_options_fragment_sign_in_button, "field 'signInButton'", MaterialButton.class);
    target.signInImage = Utils.findRequiredViewAsType(source, R.id.sign_in_options_fragment_sign_in_img, "field 'signInImage'", ImageView.class);
    target.changeSoapboxLabel = Utils.findRequiredViewAsType(source, R.id.sign_in_options_fragment_change_soapbox_label, "field 'changeSoapboxLabel'", TextView.class);
    target.signInButtonContainer = Utils.findRequiredViewAsType(source, R.id.sign_in_options_fragment_sign_in_button_container, "field 'signInButtonContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInOptionsFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.soapboxLabel = null;
    target.signInButton = null;
    target.signInImage = null;
    target.changeSoapboxLabel = null;
    target.signInButtonContainer = null;
  }
}
