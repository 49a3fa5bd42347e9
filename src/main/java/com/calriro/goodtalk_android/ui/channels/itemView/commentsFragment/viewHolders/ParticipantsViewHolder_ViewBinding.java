/*
 * Links the two views of a ParticipantsViewHolder, the avatar container and the overflow count, to
 * its fields when the holder is built, and sets both fields back to null on unbind.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment.viewHolders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class ParticipantsViewHolder_ViewBinding implements Unbinder {
  private ParticipantsViewHolder target;

  @UiThread
  public ParticipantsViewHolder_ViewBinding(ParticipantsViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the row layout lacks the id or holds a view of another type.
    target.participantsList = Utils.findRequiredViewAsType(source, R.id.comment_participants_avatar_list, "field 'participantsList'", LinearLayout.class);
    target.participantsCount = Utils.findRequiredViewAsType(source, R.id.comment_participants_count, "field 'participantsCount'", SoapBoxTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParticipantsViewHolder target = this.target;
    // Unbinding twice throws, because the target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.participantsList = null;
    target.participantsCount = null;
  }
}
