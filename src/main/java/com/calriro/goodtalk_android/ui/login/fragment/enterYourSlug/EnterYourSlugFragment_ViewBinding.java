/*
 * Binds the fragment's annotated fields to views found by id in the inflated layout and links the
 * CTA click to onEnterYourSlugCTAClicked. unbind reverses this by nulling each field and removing
 * the click listener, and it may only run once per binding.
 */
package com.calriro.goodtalk_android.ui.login.fragment.enterYourSlug;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxEditText;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class EnterYourSlugFragment_ViewBinding implements Unbinder {
  private EnterYourSlugFragment target;

  /**
   * Keeps the CTA view so that unbind can remove its click listener after the fragment field is
   * already null.
   */
  private View view7f0a0178;

  @UiThread
  public EnterYourSlugFragment_ViewBinding(final EnterYourSlugFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type. The quoted text
    // names the field in that exception.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.enter_your_slug_fragment_root_view, "field 'rootView'", RelativeLayout.class);
    target.slugInputField = Utils.findRequiredViewAsType(source, R.id.enter_your_slug_fragment_input_field, "field 'slugInputField'", SoapBoxEditText.class);
    target.slugSuffixView = Utils.findRequiredViewAsType(source, R.id.enter_your_slug_fragment_slug_suffix, "field 'slugSuffixView'", SoapBoxTextView.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.enter_your_slug_fragment_error_msg, "field 'errorMessage'", SoapBoxTextView.class);
    target.inputFieldContainerLayout = Utils.findRequiredViewAsType(source, R.id.enter_your_slug_fragment_input_field_layout, "field 'inputFieldContainerLayout'", RelativeLayout.class);
    target.findYourTeamLabelContainer = Utils.findRequiredViewAsType(source, R.id.enter_your_slug_fragment_find_team_label_container, "field 'findYourTeamLabelContainer'", LinearLayout.class);
    // The CTA is looked up once as a plain View because it serves both a field and a click method,
    // and it is cast afterwards for the field.
    view = Utils.findRequiredView(source, R.id.enter_your_slug_cta, "field 'enterYourSlugCTA' and method 'onEnterYourSlugCTAClicked'");
    target.enterYourSlugCTA = Utils.castView(view, R.id.enter_your_slug_cta, "field 'enterYourSlugCTA'", MaterialButton.class);
    view7f0a0178 = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks, so a quick double tap
    // does not trigger two fetches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnterYourSlugCTAClicked();
      }
    });
    target.findItHereLabel = Utils.findRequiredViewAsType(source, R.id.enter_your_slug_find_it_here_label, "field 'findItHereLabel'", SoapBoxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterYourSlugFragment target = this.target;
    // Clearing target first makes a second unbind call fail with this exception instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.slugInputField = null;
    target.slugSuffixView = null;
    target.errorMessage = null;
    target.inputFieldContainerLayout = null;
    target.findYourTeamLabelContainer = null;
    target.enterYourSlugCTA = null;
    target.findItHereLabel = null;

    view7f0a0178.setOnClickListener(null);
    view7f0a0178 = null;
  }
}
