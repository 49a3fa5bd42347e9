/*
 * Links the fragment's sign-in button to its layout and click handler. The constructor finds the
 * view by id, casts it to Button for the field and keeps the raw view. It then sets a debouncing
 * click listener that calls onSignInButtonClicked.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.fragment.soapboxExists;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;

public class SoapboxExistsFragment_ViewBinding implements Unbinder {
  private SoapboxExistsFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View signInButtonView;

  @UiThread
  public SoapboxExistsFragment_ViewBinding(final SoapboxExistsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.soapbox_exists_fragment_sign_in_button, "field 'soapboxExistsSignInButton' and method 'onSignInButtonClicked'");
    target.soapboxExistsSignInButton = Utils.castView(view, R.id.soapbox_exists_fragment_sign_in_button, "field 'soapboxExistsSignInButton'", Button.class);
    signInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSignInButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SoapboxExistsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw at the check above rather than touch
    // the released fields.
    this.target = null;

    target.soapboxExistsSignInButton = null;

    signInButtonView.setOnClickListener(null);
    signInButtonView = null;
  }
}
