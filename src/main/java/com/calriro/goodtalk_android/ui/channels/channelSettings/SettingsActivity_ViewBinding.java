/*
 * Connects SettingsActivity's two ButterKnife fields to views by id and clears them again. The
 * one-argument constructor binds against the window's decor view, and unbind nulls both fields and
 * the stored target.
 */
package com.calriro.goodtalk_android.ui.channels.channelSettings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // The findRequired lookups throw when the id is absent from source, naming the field in the
    // message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.settings_activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.settingsActivityRootView = Utils.findRequiredView(source, R.id.settings_activity, "field 'settingsActivityRootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind fails at once, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.settingsActivityRootView = null;
  }
}
