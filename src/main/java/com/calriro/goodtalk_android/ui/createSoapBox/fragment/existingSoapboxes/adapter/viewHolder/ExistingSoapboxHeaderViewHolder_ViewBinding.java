/*
 * Connects a header view holder to its layout. The constructor looks up the heading by id,
 * requires it to be a SoapboxUnderlinedTextView and assigns it to the holder's field. unbind drops
 * both the holder reference and the heading field, and a second unbind throws
 * IllegalStateException because the target is already null.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.fragment.existingSoapboxes.adapter.viewHolder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapboxUnderlinedTextView;

public class ExistingSoapboxHeaderViewHolder_ViewBinding implements Unbinder {
  private ExistingSoapboxHeaderViewHolder target;

  @UiThread
  public ExistingSoapboxHeaderViewHolder_ViewBinding(ExistingSoapboxHeaderViewHolder target,
      View source) {
    this.target = target;

    target.heading = Utils.findRequiredViewAsType(source, R.id.existing_google_soapboxes_list_heading, "field 'heading'", SoapboxUnderlinedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExistingSoapboxHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heading = null;
  }
}
