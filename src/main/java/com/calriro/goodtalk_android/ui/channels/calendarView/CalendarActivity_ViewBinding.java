/*
 * Connects CalendarActivity to its views: the constructor finds each bound view by id, stores it
 * in the activity's field and attaches click listeners that call the activity's handlers, and
 * unbind() reverses all of it. The clear and apply buttons are also kept here so their listeners
 * can be removed later.
 */
package com.calriro.goodtalk_android.ui.channels.calendarView;

import android.view.View;
import android.widget.CalendarView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class CalendarActivity_ViewBinding implements Unbinder {
  private CalendarActivity target;

  private View clearDateButtonView;

  private View applyButtonView;

  @UiThread
  public CalendarActivity_ViewBinding(CalendarActivity target) {
    // Without an explicit root, the window's decor view is searched, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarActivity_ViewBinding(final CalendarActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.calendar_activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.datePickedLabel = Utils.findRequiredViewAsType(source, R.id.calendar_activity_date_picked_label, "field 'datePickedLabel'", SoapBoxTextView.class);
    target.datePickedYearLabel = Utils.findRequiredViewAsType(source, R.id.calendar_activity_date_picked_year_label, "field 'datePickedYearLabel'", SoapBoxTextView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_activity_calendar_view, "field 'calendarView'", CalendarView.class);
    // One lookup serves both the clearDateButton field and its click handler, hence the combined
    // description.
    view = Utils.findRequiredView(source, R.id.calendar_activity_clear_date_button, "field 'clearDateButton' and method 'onClearDateButtonClicked'");
    target.clearDateButton = Utils.castView(view, R.id.calendar_activity_clear_date_button, "field 'clearDateButton'", AppCompatButton.class);
    clearDateButtonView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on an earlier one, so a
    // double tap does not finish the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearDateButtonClicked(p0);
      }
    });
    // The apply button has no field, only a handler, so the view is kept solely to detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.calendar_activity_apply_button, "method 'onApplyButtonClicked'");
    applyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyButtonClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.datePickedLabel = null;
    target.datePickedYearLabel = null;
    target.calendarView = null;
    target.clearDateButton = null;

    // Removing the listeners stops later clicks from reaching an unbound activity.
    clearDateButtonView.setOnClickListener(null);
    clearDateButtonView = null;
    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
  }
}
