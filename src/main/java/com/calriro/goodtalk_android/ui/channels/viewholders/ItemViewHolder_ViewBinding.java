/*
 * Connects the child views of one list row to the fields of an ItemViewHolder and later
 * disconnects them. The constructor looks up each view by resource id inside the row's root view
 * and assigns it to the holder, so the holder's fields are filled before any bind code runs.
 * unbind() reverses this once: it sets every one of those fields back to null and marks the
 * binding as spent, so a second call fails.
 */
package com.calriro.goodtalk_android.ui.channels.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.varunest.sparkbutton.SparkButton;

import rjsv.circularview.CircleView;

/**
 * Holds the link between one holder and its views; the field below is the only state, and null
 * means the bindings were already cleared.
 */
public class ItemViewHolder_ViewBinding implements Unbinder {
  private ItemViewHolder target;

  @UiThread
  public ItemViewHolder_ViewBinding(ItemViewHolder target, View source) {
    // The holder is kept so that unbind() can find it again and clear the same fields this
    // constructor fills.
    this.target = target;

    // Each lookup is a required one: if the layout lacks the id, or the view there is not of the
    // given class, the call throws and names the field from the description string, so a layout
    // change shows up at bind time.
    target.feedbackButton = Utils.findRequiredViewAsType(source, R.id.channels_view_list_item_feedback_loop_button, "field 'feedbackButton'", SparkButton.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.channels_view_list_item_author_name, "field 'authorName'", SoapBoxTextView.class);
    target.createdAtTimeStamp = Utils.findRequiredViewAsType(source, R.id.channels_view_list_item_timestamp, "field 'createdAtTimeStamp'", SoapBoxTextView.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.channels_view_list_item_title, "field 'itemTitle'", SoapBoxTextView.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.channels_view_list_item_comments_count, "field 'commentCount'", SoapBoxTextView.class);
    target.repeatingItem = Utils.findRequiredViewAsType(source, R.id.channels_view_list_item_repeating_item, "field 'repeatingItem'", ImageView.class);
    // Plain View fields use the untyped lookup, because no cast is needed.
    target.viewContainer = Utils.findRequiredView(source, R.id.channels_view_list_item, "field 'viewContainer'");
    target.feedbackProgress = Utils.findRequiredViewAsType(source, R.id.channels_view_list_item_feedback_loop_circle, "field 'feedbackProgress'", CircleView.class);
    target.feedbackCheckMark = Utils.findRequiredViewAsType(source, R.id.channels_view_list_item_feedback_loop_check_mark, "field 'feedbackCheckMark'", ImageView.class);
    target.feedbackContainer = Utils.findRequiredView(source, R.id.channels_view_list_item_feedback_loop_button_container, "field 'feedbackContainer'");
    target.backgroundView = Utils.findRequiredViewAsType(source, R.id.channels_view_list_item_background_layout, "field 'backgroundView'", RelativeLayout.class);
    target.foregroundView = Utils.findRequiredViewAsType(source, R.id.channels_view_list_item_foreground_layout, "field 'foregroundView'", RelativeLayout.class);
    target.dragHandle = Utils.findRequiredViewAsType(source, R.id.channels_view_drag_handle, "field 'dragHandle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and then clearing the field makes the guard below work: the first call
    // passes, and any later call sees null and throws.
    ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field stops the holder from keeping references to views of a row that is no
    // longer bound.
    target.feedbackButton = null;
    target.authorName = null;
    target.createdAtTimeStamp = null;
    target.itemTitle = null;
    target.commentCount = null;
    target.repeatingItem = null;
    target.viewContainer = null;
    target.feedbackProgress = null;
    target.feedbackCheckMark = null;
    target.feedbackContainer = null;
    target.backgroundView = null;
    target.foregroundView = null;
    target.dragHandle = null;
  }
}
