/*
 * Connects CreateMeetingFragment's @OnClick methods to its four clickable views and disconnects
 * them on unbind. The constructor looks up each view by id in the inflated layout, keeps a
 * reference to it, and installs a debouncing click listener that calls the matching fragment
 * method. unbind reverses all of that, and it may be called only once.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;

public class CreateMeetingFragment_ViewBinding implements Unbinder {
  private CreateMeetingFragment target;

  private View createOneOnOneMeetingCardView;

  private View createTeamMeetingCardView;

  private View createMeetingCancelView;

  private View createMeetingImportCalendarCardView;

  /**
   * Utils.findRequiredView throws if an id is absent from the layout, and its description string
   * names the method that needed the view. A layout change that drops one of these ids therefore
   * fails at bind time rather than on the first click.
   */
  @UiThread
  public CreateMeetingFragment_ViewBinding(final CreateMeetingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.create_one_on_one_meeting_card, "method 'onCreateOneOnOneMeetingCardClicked'");
    createOneOnOneMeetingCardView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a double tap does not call the
    // fragment method twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateOneOnOneMeetingCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_team_meeting_card, "method 'onCreateTeamMeetingCardClicked'");
    createTeamMeetingCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateTeamMeetingCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_meeting_cancel, "method 'onCancelClicked'");
    createMeetingCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_meeting_import_calendar_card, "method 'onImportCalendarsClicked'");
    createMeetingImportCalendarCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImportCalendarsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of passing silently. target is cleared first so the binding
    // counts as spent, and removing the listeners stops later clicks from reaching a fragment
    // whose view is gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    createOneOnOneMeetingCardView.setOnClickListener(null);
    createOneOnOneMeetingCardView = null;
    createTeamMeetingCardView.setOnClickListener(null);
    createTeamMeetingCardView = null;
    createMeetingCancelView.setOnClickListener(null);
    createMeetingCancelView = null;
    createMeetingImportCalendarCardView.setOnClickListener(null);
    createMeetingImportCalendarCardView = null;
  }
}
