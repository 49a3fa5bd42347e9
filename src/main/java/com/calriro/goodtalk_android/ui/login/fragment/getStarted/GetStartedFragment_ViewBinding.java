/*
 * Copies the fragment's eight bound views out of the inflated layout into its fields, and clears
 * them again on unbind. The constructor looks each view up by ID and checks its type; the quoted
 * field description names that field in the error raised when a view is missing or of the wrong
 * type. Every lookup is for a required view, so the layout must contain all eight IDs.
 */
package com.calriro.goodtalk_android.ui.login.fragment.getStarted;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;

public class GetStartedFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run; that null is what marks the bindings as cleared.
   */
  private GetStartedFragment target;

  @UiThread
  public GetStartedFragment_ViewBinding(GetStartedFragment target, View source) {
    this.target = target;

    target.getStartedTermsText = Utils.findRequiredViewAsType(source, R.id.get_started_fragment_terms_text, "field 'getStartedTermsText'", TextView.class);
    target.getStartedSignInLabel = Utils.findRequiredViewAsType(source, R.id.get_started_fragment_sign_in_label, "field 'getStartedSignInLabel'", TextView.class);
    target.getStartedSignUpWithSlackButton = Utils.findRequiredViewAsType(source, R.id.get_started_fragment_slack_sign_up_button, "field 'getStartedSignUpWithSlackButton'", Button.class);
    target.getStartedSignUpWithGoogleButton = Utils.findRequiredViewAsType(source, R.id.get_started_fragment_google_sign_up_button, "field 'getStartedSignUpWithGoogleButton'", Button.class);
    target.onBoardingViewPager = Utils.findRequiredViewAsType(source, R.id.get_started_fragment_view_pager, "field 'onBoardingViewPager'", ViewPager.class);
    target.onBoardingDotsLayout = Utils.findRequiredViewAsType(source, R.id.get_started_fragment_dots, "field 'onBoardingDotsLayout'", LinearLayout.class);
    target.clouds1 = Utils.findRequiredViewAsType(source, R.id.clouds_1, "field 'clouds1'", ImageView.class);
    target.clouds2 = Utils.findRequiredViewAsType(source, R.id.clouds_2, "field 'clouds2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetStartedFragment target = this.target;
    // A second unbind call fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null keeps the fragment from holding on to the destroyed view tree
    // after onDestroyView.
    target.getStartedTermsText = null;
    target.getStartedSignInLabel = null;
    target.getStartedSignUpWithSlackButton = null;
    target.getStartedSignUpWithGoogleButton = null;
    target.onBoardingViewPager = null;
    target.onBoardingDotsLayout = null;
    target.clouds1 = null;
    target.clouds2 = null;
  }
}
