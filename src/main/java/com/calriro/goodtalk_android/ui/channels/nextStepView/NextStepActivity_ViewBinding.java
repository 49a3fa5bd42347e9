/*
 * Binds each view field of NextStepActivity to the view with its layout id under a root view, and
 * attaches click handlers for the title, the state check box and the assignee container that call
 * back into the activity. The constructor looks up all views in one pass and fails at once if any
 * is missing or of the wrong type. The binding keeps the activity and the three clickable views,
 * and unbind() must be called once to null every bound field and detach the listeners.
 */
package com.calriro.goodtalk_android.ui.channels.nextStepView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxEditText;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class NextStepActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind() has run, which is how a second unbind() call is detected.
   */
  private NextStepActivity target;

  /**
   * The three clickable views are kept so unbind() can remove their listeners after the activity's
   * own fields have been cleared.
   */
  private View nextStepTitleClickView;
  private View nextStepStateCheckBoxClickView;
  private View assigneeContainerClickView;

  @UiThread
  public NextStepActivity_ViewBinding(NextStepActivity target) {
    // The window's decor view is used as the search root, so any id in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NextStepActivity_ViewBinding(final NextStepActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted description only feeds that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.next_step_activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.teamAvatar = Utils.findRequiredViewAsType(source, R.id.next_step_activity_team_avatar, "field 'teamAvatar'", SoapBoxTextView.class);
    target.oneOnOneAvatar = Utils.findRequiredViewAsType(source, R.id.next_step_activity_one_on_one_avatar, "field 'oneOnOneAvatar'", ImageView.class);
    target.channelTitle = Utils.findRequiredViewAsType(source, R.id.next_step_activity_channel_title, "field 'channelTitle'", SoapBoxTextView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.next_step_activity_author_name, "field 'authorName'", SoapBoxTextView.class);
    target.timeStamp = Utils.findRequiredViewAsType(source, R.id.next_step_activity_timestamp, "field 'timeStamp'", SoapBoxTextView.class);
    // One lookup serves both the field and the click handler; castView then checks the same view
    // against the field's type.
    view = Utils.findRequiredView(source, R.id.next_step_activity_title, "field 'nextStepTitle' and method 'onClickNextStepTitle'");
    target.nextStepTitle = Utils.castView(view, R.id.next_step_activity_title, "field 'nextStepTitle'", SoapBoxTextView.class);
    nextStepTitleClickView = view;
    // The debouncing listener drops taps that arrive before it re-enables itself, so a quick
    // double tap gives one onClickNextStepTitle call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextStepTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step_activity_state_check_box, "field 'nextStepCheckBox' and method 'onNextStepStateCheckBoxClicked'");
    target.nextStepCheckBox = Utils.castView(view, R.id.next_step_activity_state_check_box, "field 'nextStepCheckBox'", AppCompatCheckBox.class);
    nextStepStateCheckBoxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the title handler, this one passes the clicked view through to the activity.
        target.onNextStepStateCheckBoxClicked(p0);
      }
    });
    target.nextStepStateLabel = Utils.findRequiredViewAsType(source, R.id.next_step_activity_state_label, "field 'nextStepStateLabel'", SoapBoxTextView.class);
    // These containers are bound as plain View, so no type check is done on them.
    target.dueDateContainer = Utils.findRequiredView(source, R.id.next_step_activity_due_date_container, "field 'dueDateContainer'");
    target.dueDateViewContainer = Utils.findRequiredView(source, R.id.next_step_activity_due_date_view_container, "field 'dueDateViewContainer'");
    target.dueDateEmptyViewContainer = Utils.findRequiredView(source, R.id.next_step_activity_empty_due_date_view_container, "field 'dueDateEmptyViewContainer'");
    target.nextStepDueDate = Utils.findRequiredViewAsType(source, R.id.next_step_activity_due_date, "field 'nextStepDueDate'", SoapBoxTextView.class);
    target.assigneeDetailViewContainer = Utils.findRequiredView(source, R.id.next_step_activity_assignee_view_container, "field 'assigneeDetailViewContainer'");
    target.assigneeAvatar = Utils.findRequiredViewAsType(source, R.id.next_step_activity_assignee_avatar, "field 'assigneeAvatar'", ImageView.class);
    target.assigneeName = Utils.findRequiredViewAsType(source, R.id.next_step_activity_assignee_name, "field 'assigneeName'", SoapBoxTextView.class);
    target.nextStepStateContainer = Utils.findRequiredView(source, R.id.next_step_activity_state_container, "field 'nextStepStateContainer'");
    target.nextStepActivity = Utils.findRequiredViewAsType(source, R.id.next_step_activity, "field 'nextStepActivity'", ViewGroup.class);
    target.nextStepTitleInput = Utils.findRequiredViewAsType(source, R.id.next_step_activity_title_input, "field 'nextStepTitleInput'", SoapBoxEditText.class);
    target.nextStepTitleViewSwitcher = Utils.findRequiredViewAsType(source, R.id.next_step_activity_view_switcher, "field 'nextStepTitleViewSwitcher'", ViewSwitcher.class);
    target.nextStepDetailContainer = Utils.findRequiredView(source, R.id.next_step_activity_detail_container, "field 'nextStepDetailContainer'");
    target.characterCountLabel = Utils.findRequiredViewAsType(source, R.id.next_step_activity_character_count, "field 'characterCountLabel'", SoapBoxTextView.class);
    target.assigneeEmptyViewContainer = Utils.findRequiredView(source, R.id.next_step_activity_empty_assignee_view_container, "field 'assigneeEmptyViewContainer'");
    // assigneeView is also stored uncast, as a plain View, before its click handler is attached.
    view = Utils.findRequiredView(source, R.id.next_step_activity_assignee_container, "field 'assigneeView' and method 'onClickAssigneeContainer'");
    target.assigneeView = view;
    assigneeContainerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAssigneeContainer(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NextStepActivity target = this.target;
    // Calling unbind() twice throws here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any field is reset, so a second call fails even if this one
    // later throws.
    this.target = null;

    target.toolbar = null;
    target.teamAvatar = null;
    target.oneOnOneAvatar = null;
    target.channelTitle = null;
    target.authorName = null;
    target.timeStamp = null;
    target.nextStepTitle = null;
    target.nextStepCheckBox = null;
    target.nextStepStateLabel = null;
    target.dueDateContainer = null;
    target.dueDateViewContainer = null;
    target.dueDateEmptyViewContainer = null;
    target.nextStepDueDate = null;
    target.assigneeDetailViewContainer = null;
    target.assigneeAvatar = null;
    target.assigneeName = null;
    target.nextStepStateContainer = null;
    target.nextStepActivity = null;
    target.nextStepTitleInput = null;
    target.nextStepTitleViewSwitcher = null;
    target.nextStepDetailContainer = null;
    target.characterCountLabel = null;
    target.assigneeEmptyViewContainer = null;
    target.assigneeView = null;

    // The anonymous listeners hold a reference to the activity, so removing them lets the views
    // stop pointing at it after unbind.
    nextStepTitleClickView.setOnClickListener(null);
    nextStepTitleClickView = null;
    nextStepStateCheckBoxClickView.setOnClickListener(null);
    nextStepStateCheckBoxClickView = null;
    assigneeContainerClickView.setOnClickListener(null);
    assigneeContainerClickView = null;
  }
}
