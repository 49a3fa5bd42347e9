/*
 * Looks up the title view in a header row's layout, assigns it to the holder, and clears that
 * reference again on unbind. Each binding can be unbound only once.
 */
package com.calriro.goodtalk_android.ui.channels.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class ChannelHeaderViewHolder_ViewBinding implements Unbinder {
  private ChannelHeaderViewHolder target;

  @UiThread
  public ChannelHeaderViewHolder_ViewBinding(ChannelHeaderViewHolder target, View source) {
    this.target = target;

    // Throws if the layout has no channel_header_title view or that view is not a SoapBoxTextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.channel_header_title, "field 'title'", SoapBoxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call hits the IllegalStateException
    // above.
    this.target = null;

    target.title = null;
  }
}
