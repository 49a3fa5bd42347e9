/*
 * Wires the channels screen's views into the fields of a ChannelsActivity and later clears them.
 * The constructor looks up each view by resource id under a root view and stores it, typed, in the
 * matching activity field. unbind sets every one of those fields back to null and drops the
 * activity reference. Construction must come before any use of the fields. unbind can run only
 * once per binding object, since a second call finds the target already cleared and throws.
 */
package com.calriro.goodtalk_android.ui.channels.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class ChannelsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it becomes null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  private ChannelsActivity target;

  @UiThread
  public ChannelsActivity_ViewBinding(ChannelsActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window; the activity's content must already be set when this runs or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelsActivity_ViewBinding(ChannelsActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is not found under source
    // or the view is not of the given class, so a layout missing any of these ids stops
    // construction.
    target.channelActivity = Utils.findRequiredViewAsType(source, R.id.activity_channels, "field 'channelActivity'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.channels_activity_app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.appBarContent = Utils.findRequiredViewAsType(source, R.id.channels_activity_app_bar_content, "field 'appBarContent'", LinearLayout.class);
    target.appbarTitle = Utils.findRequiredViewAsType(source, R.id.channels_activity_title, "field 'appbarTitle'", SoapBoxTextView.class);
    target.nextMeetingLabel = Utils.findRequiredViewAsType(source, R.id.channels_activity_next_meeting_label, "field 'nextMeetingLabel'", SoapBoxTextView.class);
    target.channelDescription = Utils.findRequiredViewAsType(source, R.id.channels_activity_description, "field 'channelDescription'", SoapBoxTextView.class);
    target.oneOnOneAvatar = Utils.findRequiredViewAsType(source, R.id.channels_activity_one_on_one_avatar, "field 'oneOnOneAvatar'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.channels_activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.channels_activity_collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.channels_activity_toolbar_title, "field 'toolbarTitle'", SoapBoxTextView.class);
    // Looked up without a type check, so any kind of View satisfies this field.
    target.collapsedBarView = Utils.findRequiredView(source, R.id.channels_activity_collapsed_bar_view, "field 'collapsedBarView'");
    target.teamAvatar = Utils.findRequiredViewAsType(source, R.id.channels_activity_team_avatar, "field 'teamAvatar'", SoapBoxTextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.channels_activity_spinner, "field 'spinner'", Spinner.class);
    target.addItemFab = Utils.findRequiredViewAsType(source, R.id.add_item_fab, "field 'addItemFab'", FloatingActionButton.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.channels_activity_fragments_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Keeps a local reference before clearing the field so the nulling below can still reach the
    // activity.
    ChannelsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity no longer holds any of the bound views.
    target.channelActivity = null;
    target.appBarLayout = null;
    target.appBarContent = null;
    target.appbarTitle = null;
    target.nextMeetingLabel = null;
    target.channelDescription = null;
    target.oneOnOneAvatar = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.toolbarTitle = null;
    target.collapsedBarView = null;
    target.teamAvatar = null;
    target.spinner = null;
    target.addItemFab = null;
    target.fragmentContainer = null;
  }
}
