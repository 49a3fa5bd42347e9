/*
 * Binds the list field and a debounced click handler on the continue-setup container to the
 * fragment, and undoes both on unbind.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.fragment.existingSoapboxes;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;

public class ExistingSoapBoxesFragment_ViewBinding implements Unbinder {
  private ExistingSoapBoxesFragment target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View continueSetupLabelContainer;

  @UiThread
  public ExistingSoapBoxesFragment_ViewBinding(final ExistingSoapBoxesFragment target,
      View source) {
    this.target = target;

    target.existingSoapboxesList = Utils.findRequiredViewAsType(source, R.id.existing_soapboxes_fragment_soapboxes_list, "field 'existingSoapboxesList'", RecyclerView.class);
    View view;
    // Throws if the container is missing from the view, and the message names the method this
    // binding serves.
    view = Utils.findRequiredView(source, R.id.existing_soapboxes_fragment_continue_setup_label_container, "method 'onContinueToSetupClicked'");
    continueSetupLabelContainer = view;
    // The debouncing listener drops further clicks until its reset has run on the main thread, so
    // rapid taps call onContinueToSetupClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueToSetupClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExistingSoapBoxesFragment target = this.target;
    // Unbinding twice throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.existingSoapboxesList = null;

    continueSetupLabelContainer.setOnClickListener(null);
    continueSetupLabelContainer = null;
  }
}
