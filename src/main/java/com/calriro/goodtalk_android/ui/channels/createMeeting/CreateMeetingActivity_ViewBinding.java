/*
 * Binds CreateMeetingActivity's annotated fields to views found under a source view and routes
 * clicks on the clear-list button to onClickClearInviteMembersList. The constructor must run
 * before those fields are used, and unbind clears everything it set.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.inbox.InboxViewPager;

public class CreateMeetingActivity_ViewBinding implements Unbinder {
  private CreateMeetingActivity target;

  private View clearInviteMembersListView;

  @UiThread
  public CreateMeetingActivity_ViewBinding(CreateMeetingActivity target) {
    // Searches from the window's decor view, so every view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateMeetingActivity_ViewBinding(final CreateMeetingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is missing or the view has the wrong type. The
    // quoted text names the field in that error.
    target.createMeetingView = Utils.findRequiredViewAsType(source, R.id.activity_create_meeting, "field 'createMeetingView'", RelativeLayout.class);
    target.backgroundNewColor = Utils.findRequiredView(source, R.id.background_reveal_new_color, "field 'backgroundNewColor'");
    target.backgroundOldColor = Utils.findRequiredView(source, R.id.background_reveal_old_color, "field 'backgroundOldColor'");
    target.showNextPage = Utils.findRequiredViewAsType(source, R.id.show_next_page, "field 'showNextPage'", FloatingActionButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.create_meeting_toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_create_meeting_view_pager, "field 'viewPager'", InboxViewPager.class);
    target.inviteMembersSearchView = Utils.findRequiredViewAsType(source, R.id.invite_members_search_view, "field 'inviteMembersSearchView'", SearchView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.create_meeting_activity_progress, "field 'loader'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.invite_members_clear_list, "method 'onClickClearInviteMembersList'");
    // The view is kept so that unbind can detach its listener later.
    clearInviteMembersListView = view;
    // The debouncing listener filters out rapid repeat clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Casts the clicked view to SoapBoxTextView, throwing an error that names the method and
        // parameter if the cast fails.
        target.onClickClearInviteMembersList(Utils.castParam(clickedView, "doClick", 0, "onClickClearInviteMembersList", 0, SoapBoxTextView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateMeetingActivity target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createMeetingView = null;
    target.backgroundNewColor = null;
    target.backgroundOldColor = null;
    target.showNextPage = null;
    target.toolbar = null;
    target.viewPager = null;
    target.inviteMembersSearchView = null;
    target.loader = null;

    // Detaching the listener stops the button from calling into the released activity.
    clearInviteMembersListView.setOnClickListener(null);
    clearInviteMembersListView = null;
  }
}
