/*
 * Resolves the title and secondary title views of a channel row and clears them on unbind. The
 * group row binding extends this class, so unbind is marked CallSuper for subclasses that clear
 * their own fields first.
 */
package com.calriro.goodtalk_android.ui.channels.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class ChannelViewHolder_ViewBinding implements Unbinder {
  private ChannelViewHolder target;

  @UiThread
  public ChannelViewHolder_ViewBinding(ChannelViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not a
    // SoapBoxTextView.
    target.mChannelTitle = Utils.findRequiredViewAsType(source, R.id.channel_item_title, "field 'mChannelTitle'", SoapBoxTextView.class);
    target.mChannelSecondaryTitle = Utils.findRequiredViewAsType(source, R.id.channel_item_secondary_title, "field 'mChannelSecondaryTitle'", SoapBoxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a repeated unbind into an IllegalStateException.
    this.target = null;

    target.mChannelTitle = null;
    target.mChannelSecondaryTitle = null;
  }
}
