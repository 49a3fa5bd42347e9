/*
 * Shows a full-screen dialog of meeting-creation choices and hands each tapped card, or the cancel
 * control, to the host, which must implement CreateMeetingFragmentListener. onAttach takes the
 * host as the listener, onCreateView inflates the layout and binds the click handlers through
 * ButterKnife, and onDestroyView releases those bindings. The fragment takes no action itself
 * beyond forwarding each click.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calriro.goodtalk_android.R;

public class CreateMeetingFragment extends DialogFragment {

    public static final String TAG = "CreateMeetingFragment";

    private CreateMeetingFragmentListener mListener;

    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_meeting, container, false);

        // Binding wires the four @OnClick handlers below; the returned Unbinder is kept so
        // onDestroyView can detach them when the view goes away.
        mUnbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement the listener, so the
        // click handlers can call mListener without a null check.
        if (context instanceof CreateMeetingFragmentListener) {
            mListener = (CreateMeetingFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() +
                                       " must implement CreateMeetingFragmentListener");
        }
    }

    @OnClick(R.id.create_one_on_one_meeting_card)
    public void onCreateOneOnOneMeetingCardClicked() {
        mListener.onClickCreateOneOnOneMeeting();
    }

    @OnClick(R.id.create_team_meeting_card)
    public void onCreateTeamMeetingCardClicked() {
        mListener.onClickCreateTeamMeeting();
    }

    @OnClick(R.id.create_meeting_cancel)
    public void onCancelClicked() {
        mListener.onClickCancelCreateMeeting();
    }

    @OnClick(R.id.create_meeting_import_calendar_card)
    public void onImportCalendarsClicked() {
        mListener.onImportCalendarEventsButtonClicked();
    }

    @Override
    public int getTheme() {
        // Overrides the dialog theme so the dialog uses FullScreenDialogTheme instead of the
        // default dialog style.
        return R.style.FullScreenDialogTheme;
    }

    public interface CreateMeetingFragmentListener {

        void onClickCreateOneOnOneMeeting();

        void onClickCreateTeamMeeting();

        void onClickCancelCreateMeeting();

        void onImportCalendarEventsButtonClicked();
    }
}
