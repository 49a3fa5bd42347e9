/*
 * Connects NavigationActivity to its layout: it looks up the root view, bottom navigation, toolbar
 * and create-agenda button by id and assigns them to the activity's fields. A click listener on
 * the button calls onCreateAgendaClicked. unbind reverses each step: it clears the fields and
 * detaches the listener. unbind may be called only once per binding.
 */
package com.calriro.goodtalk_android.ui.nav;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calriro.goodtalk_android.R;

public class NavigationActivity_ViewBinding implements Unbinder {
  private NavigationActivity target;

  private View view7f0a02e5;

  @UiThread
  public NavigationActivity_ViewBinding(NavigationActivity target) {
    // The window's decor view is used as the search root, so every required id must exist in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NavigationActivity_ViewBinding(final NavigationActivity target, View source) {
    this.target = target;

    View view;
    target.navigationActivity = Utils.findRequiredViewAsType(source, R.id.navigation_activity_root_view, "field 'navigationActivity'", ViewGroup.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_activity_bottom_navigation_view, "field 'navigationView'", BottomNavigationView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.navigation_activity_toolbar, "field 'toolbar'", Toolbar.class);
    // findRequiredView fails with a message naming the field and method when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.navigation_activity_create_agenda, "field 'createAgendaButton' and method 'onCreateAgendaClicked'");
    target.createAgendaButton = Utils.castView(view, R.id.navigation_activity_create_agenda, "field 'createAgendaButton'", FloatingActionButton.class);
    // The button is kept in its own field so that unbind can remove its click listener later.
    view7f0a02e5 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap opens the
    // create-meeting dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCreateAgendaClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationActivity target = this.target;
    // A second unbind throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationActivity = null;
    target.navigationView = null;
    target.toolbar = null;
    target.createAgendaButton = null;

    view7f0a02e5.setOnClickListener(null);
    view7f0a02e5 = null;
  }
}
