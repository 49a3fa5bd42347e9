/*
 * Backs ButterKnife.bind for the footer row. The constructor finds the three fields by id and
 * attaches debounced click listeners: the avatar container calls onClickMeetingAvatar and the
 * color container calls onClickOpenColorSelectionView. It keeps its own references to those two
 * views so that unbind can detach the listeners as well as null the fields.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetingDetails;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class AttendeesFooterViewHolder_ViewBinding implements Unbinder {
  private AttendeesFooterViewHolder target;

  private View avatarContainerView;

  private View colorContainerView;

  @UiThread
  public AttendeesFooterViewHolder_ViewBinding(final AttendeesFooterViewHolder target, View source) {
    this.target = target;

    target.avatarSelector = Utils.findRequiredViewAsType(source, R.id.attendees_list_footer_avatar_selector, "field 'avatarSelector'", SoapBoxTextView.class);
    View view;
    // The avatar container is both a field and a click target, so it is found once and then cast
    // to RelativeLayout. castView throws if the view has a different class.
    view = Utils.findRequiredView(source, R.id.attendees_list_footer_avatar_container, "field 'avatarContainer' and method 'onClickMeetingAvatar'");
    target.avatarContainer = Utils.castView(view, R.id.attendees_list_footer_avatar_container, "field 'avatarContainer'", RelativeLayout.class);
    avatarContainerView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMeetingAvatar();
      }
    });
    target.colorSelector = Utils.findRequiredViewAsType(source, R.id.attendees_list_footer_color_selector, "field 'colorSelector'", FrameLayout.class);
    // The color container has no field on the holder; it is looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.attendees_list_footer_color_container, "method 'onClickOpenColorSelectionView'");
    colorContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickOpenColorSelectionView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendeesFooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarSelector = null;
    target.avatarContainer = null;
    target.colorSelector = null;

    // The listeners are removed because they capture target; left in place, the views would keep
    // the holder reachable after unbind.
    avatarContainerView.setOnClickListener(null);
    avatarContainerView = null;
    colorContainerView.setOnClickListener(null);
    colorContainerView = null;
  }
}
