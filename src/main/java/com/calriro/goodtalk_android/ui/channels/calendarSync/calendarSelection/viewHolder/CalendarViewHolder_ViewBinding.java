/*
 * Wires a CalendarViewHolder to its views: the constructor looks up both child views by id and
 * stores them in the holder's fields, and unbind() clears them again.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarSelection.viewHolder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class CalendarViewHolder_ViewBinding implements Unbinder {
  private CalendarViewHolder target;

  @UiThread
  public CalendarViewHolder_ViewBinding(CalendarViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.name = Utils.findRequiredViewAsType(source, R.id.calendar_list_item_name, "field 'name'", SoapBoxTextView.class);
    target.selectedIcon = Utils.findRequiredViewAsType(source, R.id.calendar_list_item_selected_icon, "field 'selectedIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarViewHolder target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.selectedIcon = null;
  }
}
