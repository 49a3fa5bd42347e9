/*
 * Connects the provider fragment's eight view fields to views found in the given layout and wires
 * three click targets: both provider buttons call onCalendarProviderSelected with the clicked
 * view, and the close icon calls onCloseIconClicked. The clickable views are kept in fields so
 * unbind can remove their listeners after nulling the fragment's view fields.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarProvider;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class CalendarProviderFragment_ViewBinding implements Unbinder {
  private CalendarProviderFragment target;

  /**
   * In declaration order these three fields hold the google button, the outlook button and the
   * close icon, kept only to detach their click listeners in unbind.
   */
  private View view7f0a00bc;

  private View view7f0a00bf;

  private View view7f0a00bb;

  @UiThread
  public CalendarProviderFragment_ViewBinding(final CalendarProviderFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id or the view has the wrong type,
    // naming the field in its message.
    target.oneOnOneAvatar = Utils.findRequiredViewAsType(source, R.id.calendar_provider_fragment_one_on_one_avatar, "field 'oneOnOneAvatar'", CircleImageView.class);
    target.teamAvatar = Utils.findRequiredViewAsType(source, R.id.calendar_provider_fragment_team_avatar, "field 'teamAvatar'", SoapBoxTextView.class);
    target.channelTitle = Utils.findRequiredViewAsType(source, R.id.calendar_provider_fragment_channel_title, "field 'channelTitle'", SoapBoxTextView.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.calendar_provider_fragment_heading, "field 'heading'", SoapBoxTextView.class);
    target.subText = Utils.findRequiredViewAsType(source, R.id.calendar_provider_fragment_subtext, "field 'subText'", SoapBoxTextView.class);
    target.avatarContainer = Utils.findRequiredViewAsType(source, R.id.calendar_provider_fragment_avatar_container, "field 'avatarContainer'", LinearLayout.class);
    // The button is looked up once and serves both as a typed field and as a click target, so the
    // description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.calendar_provider_fragment_google_button, "field 'googleProviderButton' and method 'onCalendarProviderSelected'");
    target.googleProviderButton = Utils.castView(view, R.id.calendar_provider_fragment_google_button, "field 'googleProviderButton'", Button.class);
    view7f0a00bc = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // selects a provider only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalendarProviderSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_provider_fragment_outlook_button, "field 'outlookProviderButton' and method 'onCalendarProviderSelected'");
    target.outlookProviderButton = Utils.castView(view, R.id.calendar_provider_fragment_outlook_button, "field 'outlookProviderButton'", Button.class);
    view7f0a00bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalendarProviderSelected(p0);
      }
    });
    // The close icon has no field on the fragment; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.calendar_provider_fragment_close_icon, "method 'onCloseIconClicked'");
    view7f0a00bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseIconClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarProviderFragment target = this.target;
    // Unbinding twice throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneOnOneAvatar = null;
    target.teamAvatar = null;
    target.channelTitle = null;
    target.heading = null;
    target.subText = null;
    target.avatarContainer = null;
    target.googleProviderButton = null;
    target.outlookProviderButton = null;

    // Listeners are removed so the views stop referencing the fragment through the anonymous
    // handlers.
    view7f0a00bc.setOnClickListener(null);
    view7f0a00bc = null;
    view7f0a00bf.setOnClickListener(null);
    view7f0a00bf = null;
    view7f0a00bb.setOnClickListener(null);
    view7f0a00bb = null;
  }
}
