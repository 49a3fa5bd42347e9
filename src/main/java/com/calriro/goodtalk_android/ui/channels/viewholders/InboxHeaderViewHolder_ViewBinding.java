package com.calriro.goodtalk_android.ui.channels.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

/**
 * Binds the section title for InboxHeaderViewHolder, as its @BindView declares (the generated
 * binding was missing from the sources).
 */
public class InboxHeaderViewHolder_ViewBinding implements Unbinder {
  private InboxHeaderViewHolder target;

  @UiThread
  public InboxHeaderViewHolder_ViewBinding(InboxHeaderViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.channel_view_header_title, "field 'mTitle'", SoapBoxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InboxHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
