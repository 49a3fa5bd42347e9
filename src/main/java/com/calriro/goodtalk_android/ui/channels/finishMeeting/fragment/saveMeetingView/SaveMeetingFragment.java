/*
 * Shows the finish-meeting screen, with the channel title and avatar, a closed-items progress
 * ring, an editable meeting title and a minutes checkbox, and starts the save.
 * SaveMeetingPresenter is built in onCreateView from the fragment arguments, decides what to show
 * and calls back through SaveMeetingMvpView. The button or the keyboard send action starts a save,
 * and the host activity handles loading, the keyboard, the home button and the result. The
 * presenter is destroyed before the views are unbound, so a pending save result never reaches
 * cleared views.
 */
package com.calriro.goodtalk_android.ui.channels.finishMeeting.fragment.saveMeetingView;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.BaseListener;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;
import com.calriro.goodtalk_android.ui.navigation.FinishMeetingParameters;
import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

import de.hdodenhof.circleimageview.CircleImageView;

import rjsv.circularview.CircleView;
import rjsv.circularview.CircleViewAnimation;
import rjsv.circularview.enumerators.AnimationStyle;

public class SaveMeetingFragment extends Fragment implements SaveMeetingMvpView {

  public static final String TAG = "SaveMeetingFragment";
  @BindView(R.id.save_meeting_fragment_one_on_one_avatar) public CircleImageView oneOnOneAvatar;
  @BindView(R.id.save_meeting_fragment_team_avatar) public SoapBoxTextView teamAvatar;
  @BindView(R.id.save_meeting_fragment_title) public SoapBoxTextView promptTitle;
  @BindView(R.id.save_meeting_fragment_one_on_one_avatar_container) public View oneOnOneAvatarContainer;
  @BindView(R.id.save_meeting_fragment_positive_cta) public AppCompatButton saveMeetingButton;
  @BindView(R.id.save_meeting_fragment_items_closed_progress) CircleView progressBar;
  @BindView(R.id.save_meeting_fragment_items_closed_label) SoapBoxTextView itemsClosedLabel;
  @BindView(R.id.save_meeting_fragment_meeting_title) TextInputEditText meetingTitle;
  @BindView(R.id.save_meeting_fragment_meeting_minutes_check_box) AppCompatCheckBox meetingMinutesCheckbox;
  private Unbinder mUnbinder;
  private SaveMeetingPresenter mPresenter;
  private SaveMeetingFragmentListener mListener;

  /**
   * The presenter is only built when arguments exist, so args must carry the extras that
   * FinishMeetingParameters reads.
   */
  public static SaveMeetingFragment getInstance(Bundle args) {
    SaveMeetingFragment fragment = new SaveMeetingFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Fails on attach because the presenter receives this listener and calls it on each save
    // attempt.
    if (!(context instanceof SaveMeetingFragmentListener)) {
      throw new RuntimeException(context.toString()
          + " must implement SaveMeetingFragmentListener");
    }
    mListener = (SaveMeetingFragmentListener) context;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_save_meeting, container, false);
    mUnbinder = ButterKnife.bind(this, view);
    if (getArguments() != null) {
      GoodTalkApplication app = (GoodTalkApplication) getActivity().getApplication();
      mPresenter = new SaveMeetingPresenter(this, app.getSchedulerProviderManager(),
          app.getDataManager(), getFinishMeetingParameters(), mListener);
      // Views are bound before this call because the presenter immediately pushes the title,
      // avatar and progress into them.
      mPresenter.onCreateView();
    }
    return view;
  }

  private FinishMeetingParameters getFinishMeetingParameters() {
    // Copies the arguments into a throwaway Intent so the Intent-based ActivityParameters reader
    // can parse them like activity extras.
    Intent pseudoIntent = new Intent();
    pseudoIntent.putExtras(getArguments());
    return new FinishMeetingParameters(new ActivityParameters(pseudoIntent));
  }

  @Override public void onDestroyView() {
    // The presenter is null when no arguments were given. Destroying it first disposes an
    // in-flight save before the views it touches are unbound.
    if (mPresenter != null) {
      mPresenter.onDestroy();
    }
    mUnbinder.unbind();
    super.onDestroyView();
  }

  @Override public void setGroupChannelTitle(String meetingTitle) {
    String promptTitleWithChannelName =
        String.format(getResources().getString(R.string.save_meeting_view_group_title),
            meetingTitle);
    promptTitle.setText(promptTitleWithChannelName);
  }

  @Override public void setOneOnOneChannelTitle(String meetingTitle) {
    String promptTitleWithChannelName =
        String.format(getResources().getString(R.string.save_meeting_view_one_on_one_title),
            meetingTitle);
    promptTitle.setText(promptTitleWithChannelName);
  }

  @Override public void setOneOnOneMeetingAvatar(String uri, int[] gradient) {
    oneOnOneAvatarContainer.setVisibility(View.VISIBLE);
    teamAvatar.setVisibility(View.GONE);
    ChannelSettingsHelper.loadAvatarImage(this, uri, oneOnOneAvatar);
    // The container background must be a GradientDrawable, or this cast throws. The ring is a
    // 6-pixel stroke in the first gradient colour, so gradient needs at least one entry.
    GradientDrawable oneOnOneAvatarBackground =
        (GradientDrawable) oneOnOneAvatarContainer.getBackground();
    oneOnOneAvatarBackground.setStroke(6, gradient[0]);
  }

  /**
   * The first argument is shown as text, not loaded as an image. Its colours run from bottom-left
   * to top-right with 32-pixel rounded corners.
   */
  @Override public void setTeamMeetingAvatar(String avatarLetters, int[] gradient) {
    oneOnOneAvatarContainer.setVisibility(View.GONE);
    teamAvatar.setVisibility(View.VISIBLE);
    teamAvatar.setText(avatarLetters);
    GradientDrawable gradientDrawable =
        new GradientDrawable(GradientDrawable.Orientation.BL_TR, gradient);
    gradientDrawable.setCornerRadius(32);
    teamAvatar.setBackground(gradientDrawable);
  }

  @OnClick(R.id.save_meeting_fragment_positive_cta) public void onClickPositiveCta(View view) {
    // The presenter ignores an empty title, so a title of only whitespace saves nothing.
    mPresenter.finishMeeting(meetingTitle.getText().toString().trim(),
        meetingMinutesCheckbox.isChecked());
  }

  @Override public void disablePositiveCta() {
    saveMeetingButton.setEnabled(false);
  }

  @Override public void enablePositiveCta() {
    saveMeetingButton.setEnabled(true);
  }

  @Override
  public void setItemsClosedProgressBar(int closedItems, int totalItems) {
    // Negative counts become zero, and a zero total becomes a maximum of 1 so the ring never has a
    // zero range. For example, 3 closed of 5 sets the maximum to 5 and animates to 3, while -2 of
    // 0 sets the maximum to 1 and snaps the progress to 0.
    closedItems = Math.max(0, closedItems);
    String itemsClosedText = String.format(
        getString(R.string.item_closed_collapsed), closedItems, totalItems);
    progressBar.setMaximumValue(totalItems == 0 ? 1 : totalItems);
    itemsClosedLabel.setText(itemsClosedText);
    if (closedItems > 0) {
      float oldValue = progressBar.getProgressValue();
      animateProgressBar(progressBar, oldValue, closedItems);
    } else {
      progressBar.setProgressValue(closedItems);
    }
  }

  /**
   * Sets the meeting title and moves the cursor to its end.
   */
  @Override public void setMeetingTitle(String meetingTitle) {
    // setText fires the TextWatcher from setupMeetingTitleInput, so the button state updates here
    // when that setup ran first.
    this.meetingTitle.setText(meetingTitle);
    this.meetingTitle.setSelection(this.meetingTitle.length());
  }

  @Override public void setupMeetingTitleInput() {
    // The send action saves exactly like the button. Returning true consumes it, and other actions
    // fall through to default handling.
    meetingTitle.setOnEditorActionListener((textView, actionId, keyEvent) -> {
      if (actionId == EditorInfo.IME_ACTION_SEND) {
        mPresenter.finishMeeting(meetingTitle.getText().toString().trim(),
            meetingMinutesCheckbox.isChecked());
        return true;
      }
      return false;
    });
    meetingTitle.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence charSequence, int start, int before,
          int count) {
        // On each edit the presenter enables the button only while the trimmed title is non-empty.
        mPresenter.onMeetingTitleChanged(charSequence.toString());
      }

      @Override public void afterTextChanged(Editable editable) {}
    });
  }

  private void animateProgressBar(CircleView progressBar, float previousValue, int newValue) {
    // Runs a 300 ms continuous sweep, used only when at least one item is closed.
    new CircleViewAnimation()
        .setAnimationStyle(AnimationStyle.CONTINUOUS)
        .setCircleView(progressBar)
        .setDuration(300)
        .start(previousValue, newValue);
  }

  /**
   * Host callbacks for a save: the loading and error calls come from BaseListener, and these hide
   * the keyboard, toggle the home button and report the saved name and next occurrence.
   */
  public interface SaveMeetingFragmentListener extends BaseListener {
    void finishActivity(int resultCode);

    void hideHomeButton();

    void showHomeButton();

    void hideKeyboard();

    void onMeetingSaved(String meetingTitle, String nextOccurrenceAt);
  }
}
