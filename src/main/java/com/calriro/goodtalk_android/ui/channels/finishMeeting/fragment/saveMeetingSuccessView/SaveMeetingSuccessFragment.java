/*
 * Shows the screen that confirms a meeting was saved: the name it was saved as, an avatar for the
 * channel, and the next meeting's date and time, or no date row when none was given. The host
 * activity must implement SaveMeetingSuccessFragmentListener, which onAttach checks. onCreateView
 * binds the views, reads meetingName, nextMeetingDate and channelId from the arguments, and passes
 * them to a SaveMeetingSuccessPresenter. The presenter then calls the MvpView setters below to
 * fill the screen. The agenda button sends its click to the presenter, which asks the host to
 * finish.
 */
package com.calriro.goodtalk_android.ui.channels.finishMeeting.fragment.saveMeetingSuccessView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.BaseListener;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class SaveMeetingSuccessFragment extends Fragment implements SaveMeetingSuccessMvpView {

  public static final String TAG = "SaveMeetingSuccessFragm";

  private Unbinder mUnbinder;
  /**
   * Stays null when the fragment has no arguments, because onCreateView only creates it in that
   * case; onDestroyView checks for null for this reason.
   */
  private SaveMeetingSuccessPresenter mPresenter;
  /**
   * Host activity, cast in onAttach and cleared in onDetach; the same reference is given to the
   * presenter when the presenter is created.
   */
  private SaveMeetingSuccessFragmentListener mListener;

  @BindView(R.id.save_meeting_success_fragment_one_on_one_avatar)
  public CircleImageView oneOnOneAvatar;
  @BindView(R.id.save_meeting_success_fragment_team_avatar)
  public SoapBoxTextView teamAvatar;
  @BindView(R.id.save_meeting_success_fragment_one_on_one_avatar_container)
  public View oneOnOneAvatarContainer;
  @BindView(R.id.save_meeting_success_fragment_saved_as_label)
  public TextView savedAsLabel;
  @BindView(R.id.save_meeting_success_fragment_next_meeting_date)
  public SoapBoxTextView nextMeetingDateLabel;
  @BindView(R.id.save_meeting_success_fragment_next_meeting_container)
  public View nextMeetingContainer;

  public interface SaveMeetingSuccessFragmentListener extends BaseListener {
    void finishActivity(int resultCode);
  }

  /**
   * The bundle should carry the string keys meetingName and nextMeetingDate and the int key
   * channelId, which onCreateView reads; a missing channelId reads as 0.
   */
  public static SaveMeetingSuccessFragment getInstance(Bundle bundle) {
    SaveMeetingSuccessFragment fragment = new SaveMeetingSuccessFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof SaveMeetingSuccessFragmentListener) {
      mListener = (SaveMeetingSuccessFragmentListener) context;
    } else {
      // Failing on attach means the listener handed to the presenter has always passed this type
      // check.
      throw new RuntimeException(context.toString()
          + " must implement SaveMeetingSuccessFragmentListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  @Nullable
  @Override
  public View onCreateView(
          @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
          @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_save_meeting_success, container, false);
    // Binding has to happen before the presenter is created, because the presenter's onCreateView
    // at once calls the setters that use these bound views.
    mUnbinder = ButterKnife.bind(this, view);

    if (getArguments() != null) {
      GoodTalkApplication app =
              (GoodTalkApplication) getActivity().getApplication();
      String meetingName = getArguments().getString("meetingName");
      String nextMeetingDate = getArguments().getString("nextMeetingDate");
      int channelId = getArguments().getInt("channelId");
      mPresenter = new SaveMeetingSuccessPresenter(
              this,
              app.getDataManager(),
              meetingName,
              nextMeetingDate,
              channelId,
              mListener);

      mPresenter.onCreateView();
    }
    return view;
  }

  @Override
  public void setOneOnOneMeetingAvatar(String imageUrl, int[] channelBackground) {
    oneOnOneAvatarContainer.setVisibility(View.VISIBLE);
    teamAvatar.setVisibility(View.GONE);

    ChannelSettingsHelper.loadAvatarImage(this, imageUrl, oneOnOneAvatar);

    // The container's background set in the layout must be a GradientDrawable for this cast to
    // work. Only its stroke changes: 6 pixels wide, in the first colour of the channel background
    // array.
    GradientDrawable drawable = (GradientDrawable) oneOnOneAvatarContainer.getBackground();
    drawable.setStroke(6, channelBackground[0]);
  }

  @Override
  public void setTeamMeetingAvatar(String channelName, int[] channelBackground) {
    oneOnOneAvatarContainer.setVisibility(View.GONE);
    teamAvatar.setVisibility(View.VISIBLE);
    teamAvatar.setText(channelName);

    // Team avatars instead get a new gradient that uses every colour in the array, running
    // bottom-left to top-right, with corners rounded to a 32 pixel radius.
    GradientDrawable gradientDrawable = new GradientDrawable(
            GradientDrawable.Orientation.BL_TR,
            channelBackground);
    gradientDrawable.setCornerRadius(32.0f);

    teamAvatar.setBackground(gradientDrawable);
  }

  @Override
  public void onDestroyView() {
    // The presenter is torn down first, which also releases the shared ChannelRepository instance;
    // the views are unbound after that and before super runs.
    if (mPresenter != null) {
      mPresenter.onDestroy();
    }
    mUnbinder.unbind();
    super.onDestroyView();
  }

  @OnClick(R.id.save_meeting_success_fragment_view_agenda_button)
  public void onClickViewAgendaButton(View view) {
    mPresenter.onViewAgendaButtonClicked();
  }

  @Override
  public void setSavedAsLabel(String text) {
    // The meeting name fills the placeholder in the string resource, and the result is then parsed
    // as HTML in compact mode, so markup in the resource appears as styling.
    Spanned formattedText = HtmlCompat
            .fromHtml(getContext().getString(R.string.save_meeting_success_saved_as,
                text),
                HtmlCompat.FROM_HTML_MODE_COMPACT);
    savedAsLabel.setText(formattedText);
  }

  @Override
  public void setNextMeetingDateLabel(String nextMeetingDate, String nextMeetingTime) {
    nextMeetingDateLabel.setText(
            getString(R.string.save_meeting_success_next_meeting_formatted,
                    nextMeetingDate,
                    nextMeetingTime));
  }

  @Override
  public void hideNextMeetingDateContainer() {
    // Called when no next meeting date was passed, so the whole row is hidden instead of showing
    // an empty label.
    nextMeetingContainer.setVisibility(View.GONE);
  }
}
