/*
 * Connects ItemActivity's fields to views found by id under a root view, and attaches click
 * handlers that call the activity's methods. The constructor must run after the layout is in
 * place. Each required id must exist and have the stated type, or Utils throws with the quoted
 * description. unbind reverses everything: it nulls the activity's view fields and detaches each
 * listener. It may run only once.
 */
package com.calriro.goodtalk_android.ui.channels.itemView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxEditText;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.varunest.sparkbutton.SparkButton;

import de.hdodenhof.circleimageview.CircleImageView;

import rjsv.circularview.CircleView;

public class ItemActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind; a null value marks the bindings as cleared.
   */
  private ItemActivity target;

  /**
   * The seven View fields keep each view that received a listener, so unbind can detach it. The
   * add-summary and add-next-steps buttons are reachable only through these fields, because the
   * activity has no field for them.
   */
  private View titleView;
  private View summaryLabelView;
  private View cancelEditSummaryView;
  private View saveEditSummaryView;
  private View addCommentButtonView;
  private View addSummaryButtonView;
  private View addNextStepsButtonView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the lookups fail.
   */
  @UiThread
  public ItemActivity_ViewBinding(ItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ItemActivity_ViewBinding(final ItemActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts. A view that exists but has a different class
    // throws as well.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.item_activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.itemCommentsContainer = Utils.findRequiredView(source, R.id.item_activity_comments_container, "field 'itemCommentsContainer'");
    target.itemDetailContainer = Utils.findRequiredView(source, R.id.item_activity_detail_container, "field 'itemDetailContainer'");
    target.teamAvatar = Utils.findRequiredViewAsType(source, R.id.item_activity_team_avatar, "field 'teamAvatar'", SoapBoxTextView.class);
    target.oneOnOneAvatar = Utils.findRequiredViewAsType(source, R.id.item_activity_one_on_one_avatar, "field 'oneOnOneAvatar'", CircleImageView.class);
    // The description string appears only in the error thrown when the id is missing or has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.item_activity_title, "field 'itemTitle' and method 'onClickItemTitle'");
    target.itemTitle = Utils.castView(view, R.id.item_activity_title, "field 'itemTitle'", SoapBoxTextView.class);
    titleView = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so one tap calls
    // onClickItemTitle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItemTitle();
      }
    });
    target.itemTitleInput = Utils.findRequiredViewAsType(source, R.id.item_activity_title_input, "field 'itemTitleInput'", SoapBoxEditText.class);
    target.itemTitleViewSwitcher = Utils.findRequiredViewAsType(source, R.id.item_activity_view_switcher, "field 'itemTitleViewSwitcher'", ViewSwitcher.class);
    target.channelTitleLabel = Utils.findRequiredViewAsType(source, R.id.item_activity_channel_title, "field 'channelTitleLabel'", SoapBoxTextView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.item_activity_author_name, "field 'authorName'", SoapBoxTextView.class);
    target.itemTimestamp = Utils.findRequiredViewAsType(source, R.id.item_activity_timestamp, "field 'itemTimestamp'", SoapBoxTextView.class);
    target.feedbackLoopLabel = Utils.findRequiredViewAsType(source, R.id.item_activity_feedback_loop_label, "field 'feedbackLoopLabel'", SoapBoxTextView.class);
    target.feedbackLoop = Utils.findRequiredViewAsType(source, R.id.item_activity_feedback_loop_circle, "field 'feedbackLoop'", CircleView.class);
    target.feedbackCheckMark = Utils.findRequiredViewAsType(source, R.id.item_activity_feedback_loop_button, "field 'feedbackCheckMark'", SparkButton.class);
    target.summaryContainer = Utils.findRequiredView(source, R.id.item_activity_summary_container, "field 'summaryContainer'");
    // The summary label sends both tap and long press to onClickSummaryLabel.
    view = Utils.findRequiredView(source, R.id.item_activity_summary_label, "field 'summaryLabel', method 'onClickSummaryLabel', and method 'onClickSummaryLabel'");
    target.summaryLabel = Utils.castView(view, R.id.item_activity_summary_label, "field 'summaryLabel'", SoapBoxTextView.class);
    summaryLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSummaryLabel();
      }
    });
    // Returning true consumes the long press, so no extra click follows it. This listener is not
    // debounced.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onClickSummaryLabel();
        return true;
      }
    });
    target.addSummaryButtonContainer = Utils.findRequiredViewAsType(source, R.id.item_activity_add_summary_button_container, "field 'addSummaryButtonContainer'", LinearLayout.class);
    target.addNextStepsButtonContainer = Utils.findRequiredViewAsType(source, R.id.item_activity_add_next_steps_button_container, "field 'addNextStepsButtonContainer'", LinearLayout.class);
    target.summaryCtaContainer = Utils.findRequiredView(source, R.id.item_activity_summary_cta_container, "field 'summaryCtaContainer'");
    view = Utils.findRequiredView(source, R.id.item_activity_cancel_edit_summary, "field 'cancelEditSummary' and method 'onEditSummaryCanceled'");
    target.cancelEditSummary = Utils.castView(view, R.id.item_activity_cancel_edit_summary, "field 'cancelEditSummary'", SoapBoxTextView.class);
    cancelEditSummaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditSummaryCanceled();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_activity_save_edit_summary, "field 'saveEditSummary' and method 'onClickSaveSummary'");
    target.saveEditSummary = Utils.castView(view, R.id.item_activity_save_edit_summary, "field 'saveEditSummary'", SoapBoxTextView.class);
    saveEditSummaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveSummary();
      }
    });
    target.summaryInput = Utils.findRequiredViewAsType(source, R.id.item_activity_summary_input, "field 'summaryInput'", SoapBoxEditText.class);
    target.summaryViewSwitcher = Utils.findRequiredViewAsType(source, R.id.item_activity_summary_body_container, "field 'summaryViewSwitcher'", ViewSwitcher.class);
    target.itemActivityView = Utils.findRequiredViewAsType(source, R.id.item_activity, "field 'itemActivityView'", ViewGroup.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.add_item_activity_app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.nextStepsContainer = Utils.findRequiredView(source, R.id.item_activity_next_steps_container, "field 'nextStepsContainer'");
    target.nextStepRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_activity_next_steps_recycler_view, "field 'nextStepRecyclerView'", RecyclerView.class);
    target.characterCountLabel = Utils.findRequiredViewAsType(source, R.id.item_activity_character_count, "field 'characterCountLabel'", SoapBoxTextView.class);
    target.commentInput = Utils.findRequiredViewAsType(source, R.id.item_activity_add_comment_input, "field 'commentInput'", SoapBoxEditText.class);
    view = Utils.findRequiredView(source, R.id.item_activity_add_comment_button, "field 'addCommentButton' and method 'onAddCommentClicked'");
    target.addCommentButton = Utils.castView(view, R.id.item_activity_add_comment_button, "field 'addCommentButton'", ImageButton.class);
    addCommentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler receives the clicked view; every other handler here takes no
        // arguments.
        target.onAddCommentClicked(p0);
      }
    });
    target.addCommentContainer = Utils.findRequiredViewAsType(source, R.id.item_activity_add_comment_container, "field 'addCommentContainer'", LinearLayout.class);
    // Bound only for its click handler, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.item_activity_add_summary_button, "method 'onClickAddSummary'");
    addSummaryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddSummary();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_activity_add_next_steps_button, "method 'onClickAddNextStepsButton'");
    addNextStepsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddNextStepsButton();
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even a partial failure below leaves the binding marked as
    // spent.
    this.target = null;

    // Every field assigned in the constructor is set back to null here, so the activity no longer
    // holds the views.
    target.toolbar = null;
    target.itemCommentsContainer = null;
    target.itemDetailContainer = null;
    target.teamAvatar = null;
    target.oneOnOneAvatar = null;
    target.itemTitle = null;
    target.itemTitleInput = null;
    target.itemTitleViewSwitcher = null;
    target.channelTitleLabel = null;
    target.authorName = null;
    target.itemTimestamp = null;
    target.feedbackLoopLabel = null;
    target.feedbackLoop = null;
    target.feedbackCheckMark = null;
    target.summaryContainer = null;
    target.summaryLabel = null;
    target.addSummaryButtonContainer = null;
    target.addNextStepsButtonContainer = null;
    target.summaryCtaContainer = null;
    target.cancelEditSummary = null;
    target.saveEditSummary = null;
    target.summaryInput = null;
    target.summaryViewSwitcher = null;
    target.itemActivityView = null;
    target.appBarLayout = null;
    target.nextStepsContainer = null;
    target.nextStepRecyclerView = null;
    target.characterCountLabel = null;
    target.commentInput = null;
    target.addCommentButton = null;
    target.addCommentContainer = null;

    // Each anonymous listener captures the activity. Removing them means the views stop
    // referencing it, and the view fields are dropped afterwards.
    titleView.setOnClickListener(null);
    titleView = null;
    summaryLabelView.setOnClickListener(null);
    summaryLabelView.setOnLongClickListener(null);
    summaryLabelView = null;
    cancelEditSummaryView.setOnClickListener(null);
    cancelEditSummaryView = null;
    saveEditSummaryView.setOnClickListener(null);
    saveEditSummaryView = null;
    addCommentButtonView.setOnClickListener(null);
    addCommentButtonView = null;
    addSummaryButtonView.setOnClickListener(null);
    addSummaryButtonView = null;
    addNextStepsButtonView.setOnClickListener(null);
    addNextStepsButtonView = null;
  }
}
