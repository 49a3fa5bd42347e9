/*
 * Connects a soapbox row holder to its layout: the constructor finds the name view by id as a
 * SoapBoxTextView and stores it in the holder. unbind nulls the holder reference first, so calling
 * it again throws IllegalStateException, and then clears the name field.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.fragment.existingSoapboxes.adapter.viewHolder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class ExistingSoapboxViewHolder_ViewBinding implements Unbinder {
  private ExistingSoapboxViewHolder target;

  @UiThread
  public ExistingSoapboxViewHolder_ViewBinding(ExistingSoapboxViewHolder target, View source) {
    this.target = target;

    target.soapboxName = Utils.findRequiredViewAsType(source, R.id.existing_soapbox_name, "field 'soapboxName'", SoapBoxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExistingSoapboxViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.soapboxName = null;
  }
}
