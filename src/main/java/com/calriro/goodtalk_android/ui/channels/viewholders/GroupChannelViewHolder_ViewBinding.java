/*
 * Extends the channel row binding with the avatar view. The superclass constructor binds the title
 * and subtitle first, and then the avatar is looked up. unbind clears the avatar and then
 * delegates, so the base fields are cleared too.
 */
package com.calriro.goodtalk_android.ui.channels.viewholders;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class GroupChannelViewHolder_ViewBinding extends ChannelViewHolder_ViewBinding {
  private GroupChannelViewHolder target;

  @UiThread
  public GroupChannelViewHolder_ViewBinding(GroupChannelViewHolder target, View source) {
    super(target, source);
    // Keeps its own typed reference because the superclass field is private.
    this.target = target;

    target.channelAvatar = Utils.findRequiredViewAsType(source, R.id.channel_item_avatar, "field 'channelAvatar'", SoapBoxTextView.class);
  }

  @Override
  public void unbind() {
    GroupChannelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelAvatar = null;

    // Runs last, after this class's own check, so the base title fields are cleared only once per
    // unbind.
    super.unbind();
  }
}
