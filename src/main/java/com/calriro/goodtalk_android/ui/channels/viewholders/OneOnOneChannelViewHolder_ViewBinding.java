/*
 * Extends the channel row binding with the avatar view of a one-on-one row: the parent constructor
 * binds the shared views first, and unbind() clears the avatar before letting the parent clear its
 * own fields.
 */
package com.calriro.goodtalk_android.ui.channels.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;

public class OneOnOneChannelViewHolder_ViewBinding extends ChannelViewHolder_ViewBinding {
  private OneOnOneChannelViewHolder target;

  @UiThread
  public OneOnOneChannelViewHolder_ViewBinding(OneOnOneChannelViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.channelAvatar = Utils.findRequiredViewAsType(source, R.id.channel_item_avatar, "field 'channelAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    OneOnOneChannelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marking this binding spent first makes a second unbind() throw here, before the parent is
    // touched again.
    this.target = null;

    target.channelAvatar = null;

    // The parent's unbind() clears the shared channel views and runs its own check that it was not
    // already cleared.
    super.unbind();
  }
}
