/*
 * Shows the screen that follows meeting creation: a team or one-on-one avatar, a title, the
 * invited-member count, a sparkle animation and a go-to-meeting button. ButterKnife binds the
 * views in onCreateView, and then a MeetingCreatedPresenter is created with this fragment as its
 * view. A click on the button goes to the presenter, which calls goToMeeting back. That call hands
 * off to the host's MeetingCreatedFragmentListener, captured in onAttach. The show, hide and set
 * methods are the MeetingCreatedMvpView calls through which the screen is filled.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.meetingCreated;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class MeetingCreatedFragment extends Fragment implements MeetingCreatedMvpView {

    /**
     * Host callback that receives the go-to-meeting action.
     */
    public interface MeetingCreatedFragmentListener {
        void goToMeeting();
    }

    @BindView(R.id.team_avatar)
    public SoapBoxTextView teamAvatarTextView;
    @BindView(R.id.team_name)
    public SoapBoxTextView teamNameTextView;
    @BindView(R.id.invite_members_count)
    public SoapBoxTextView inviteMembersCountTextView;
    @BindView(R.id.create_channel_one_on_one_avatar)
    public SoapBoxTextView oneOnOneAvatar;
    @BindView(R.id.team_created_title)
    public SoapBoxTextView teamCreatedTitle;
    @BindView(R.id.invite_members_count_container)
    public View inviteMembersCountView;
    @BindView(R.id.meeting_sparkles)
    public View meetingSparkles;

    /**
     * Format strings that take the count; setMemberCount picks the singular or plural one.
     */
    @BindString(R.string.members_count_members)
    public String membersCount;
    @BindString(R.string.members_count_member)
    public String memberCount;

    @BindView(R.id.invite_members_go_to_meeting)
    CircularProgressButton goToMeetingButton;

    /**
     * Kept so onDestroyView can release the bindings.
     */
    private Unbinder mUnbinder;
    private MeetingCreatedPresenter mPresenter;
    private MeetingCreatedFragmentListener mListener;

    private static final String TAG = "MeetingCreatedFragment";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meeting_created, container, false);
        // Fills the @BindView and @BindString fields and wires the button's click to
        // onClickGoToMeeting.
        mUnbinder = ButterKnife.bind(this, view);

        mPresenter = new MeetingCreatedPresenter(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context fails here at attach time rather
        // than when the button is clicked.
        if (context instanceof MeetingCreatedFragmentListener) {
            mListener = (MeetingCreatedFragmentListener) context;
        } else {
            throw new RuntimeException(context + "must implement MeetingCreatedFragmentListener");
        }
    }

    @Override
    public void onDestroyView() {
        // The button is disposed before unbind, which sets goToMeetingButton to null; the
        // presenter is torn down after the views are released.
        goToMeetingButton.dispose();
        mUnbinder.unbind();
        mPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void setTeamName(String name) {
        teamNameTextView.setText(name);
    }

    @Override
    public void setTeamAvatar(String avatar) {
        teamAvatarTextView.setText(avatar);
    }

    @OnClick(R.id.invite_members_go_to_meeting)
    public void onClickGoToMeeting(View v) {
        mPresenter.onClickGoToMeeting();
    }

    @Override
    public void setMemberCount(int count) {
        String countStr;
        // Exactly 1 uses the singular string; 0, 2 and every other count use the plural, so 3 is
        // formatted into membersCount.
        if (count == 1) {
            countStr = String.format(memberCount, count);
        } else {
            countStr = String.format(membersCount, count);
        }
        inviteMembersCountTextView.setText(countStr);
    }

    @Override
    public void disableGoToMeetingButton() {
        // The null check turns these button calls into no-ops after onDestroyView, once unbind has
        // cleared the field.
        if (goToMeetingButton != null) {
            goToMeetingButton.setEnabled(false);
        }
    }

    @Override
    public void enableGoToMeetingButton() {
        if (goToMeetingButton != null) {
            goToMeetingButton.setEnabled(true);
        }
    }

    @Override
    public void setGoToMeetingStartAnimation() {
        if (goToMeetingButton != null) {
            goToMeetingButton.startAnimation();
        }
    }

    @Override
    public void setGoToMeetingRevertAnimation() {
        if (goToMeetingButton != null) {
            goToMeetingButton.revertAnimation();
        }
    }

    @Override
    public void goToMeeting() {
        // Hands navigation to the host activity.
        mListener.goToMeeting();
    }

    @Override
    public void hideTeamAvatar() {
        teamAvatarTextView.setVisibility(View.GONE);
    }

    @Override
    public void showTeamAvatar() {
        teamAvatarTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOneOnOneAvatar() {
        oneOnOneAvatar.setVisibility(View.GONE);
    }

    @Override
    public void showOneOnOneAvatar() {
        oneOnOneAvatar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMeetingTitle(int titleId) {
        // titleId is a string resource id, resolved by setText(int).
        teamCreatedTitle.setText(titleId);
    }

    @Override
    public void setOneOnOneAvatar(String avatar) {
        oneOnOneAvatar.setText(avatar);
    }

    @Override
    public void hideInviteMembersCountView() {
        inviteMembersCountView.setVisibility(View.GONE);
    }

    @Override
    public void showInviteMembersCountView() {
        inviteMembersCountView.setVisibility(View.VISIBLE);
    }

    @Override
    public void animateSparkles() {
        // scale_up is loaded on each call and its duration forced to 700 ms, overriding the
        // duration in the animation resource.
        Animation sparklesAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_up);
        sparklesAnimation.setDuration(700);
        meetingSparkles.startAnimation(sparklesAnimation);
    }
}
