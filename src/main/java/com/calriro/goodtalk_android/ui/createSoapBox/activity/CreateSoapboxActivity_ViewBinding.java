/*
 * Binds the activity's toolbar, root view group and scroll view to its fields, and clears them
 * again on unbind.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;

public class CreateSoapboxActivity_ViewBinding implements Unbinder {
  private CreateSoapboxActivity target;

  @UiThread
  public CreateSoapboxActivity_ViewBinding(CreateSoapboxActivity target) {
    // Views are looked up from the window's decor view, so any view in the activity layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateSoapboxActivity_ViewBinding(CreateSoapboxActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // layout change fails at bind time rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.create_soapbox_activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.createSoapboxActivityView = Utils.findRequiredViewAsType(source, R.id.create_soapbox_activity, "field 'createSoapboxActivityView'", ViewGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.create_soapbox_activity_scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateSoapboxActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.createSoapboxActivityView = null;
    target.scrollView = null;
  }
}
