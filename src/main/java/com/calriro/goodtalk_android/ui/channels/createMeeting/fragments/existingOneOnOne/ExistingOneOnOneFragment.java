/*
 * Shows a bottom sheet telling the user that a one-on-one meeting with a given person already
 * exists or is archived, with a button to go to it. newInstance packs the person's name, email,
 * avatar URL, channel id and error type into the arguments. onCreateView binds the views, reads
 * those arguments back and builds an ExistingOneOnOnePresenter, which fills the views through the
 * ExistingOneOnOneMvpView methods implemented here. Button taps go to the presenter, and
 * navigation is handed to the host activity through ExistingOneOnOneFragmentListener.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.existingOneOnOne;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;

public class ExistingOneOnOneFragment extends BottomSheetDialogFragment implements ExistingOneOnOneMvpView {

    public static final String TAG = "ExistingOneOnOneFragment";

    @BindView(R.id.existing_one_on_one_error_sub_title)
    SoapBoxTextView errorSubTitle;

    @BindView(R.id.existing_one_on_one_user_avatar)
    ImageView userAvatar;

    @BindView(R.id.existing_one_on_one_user_name)
    SoapBoxTextView userNameLabel;

    @BindView(R.id.existing_one_on_one_user_email)
    SoapBoxTextView userEmailLabel;

    @BindView(R.id.existing_one_on_one_error_title)
    SoapBoxTextView titleLabel;

    @BindView(R.id.existing_one_on_one_go_to_meeting_button)
    AppCompatButton goToMeeting;

    @BindView(R.id.existing_one_on_one_progress_bar)
    ProgressBar progressBar;

    /**
     * Created fresh in every onCreateView and destroyed in onDestroyView, so it lives only as long
     * as the fragment's view.
     */
    private ExistingOneOnOnePresenter mPresenter;

    private Unbinder mUnbinder;

    private ExistingOneOnOneFragmentListener mListener;

    // New instance of fragment with user, meeting and error info
    public static ExistingOneOnOneFragment newInstance(String userName,
                                                       String userEmail,
                                                       String avatarUrl,
                                                       int channelId, int erroType) {
        // Passing the data through the arguments Bundle lets the values survive the system
        // recreating the fragment. onCreateView reads them back with the same keys, so a key
        // renamed here must also be renamed there.
        ExistingOneOnOneFragment fragment = new ExistingOneOnOneFragment();
        Bundle args = new Bundle();
        args.putString("userName", userName);
        args.putString("userEmail", userEmail);
        args.putString("userAvatar", avatarUrl);
        args.putInt("channelId", channelId);
        args.putInt("errorType", erroType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_existing_one_on_one, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // getArguments() is set only when the fragment comes from newInstance. An absent int key
        // reads as 0, so a missing errorType would be treated as ARCHIVED_MEETING_ERROR_TYPE (0).
        String userName = getArguments().getString("userName");
        String userEmail = getArguments().getString("userEmail");
        String avatarUrl = getArguments().getString("userAvatar");
        int channelId = getArguments().getInt("channelId");
        int errorType = getArguments().getInt("errorType");

        GoodTalkApplication application = (GoodTalkApplication) getActivity().getApplication();

        // mListener is already set at this point because onAttach runs before onCreateView. The
        // presenter keeps this reference for its navigation calls.
        mPresenter = new ExistingOneOnOnePresenter(this, application.getDataManager(), userName,
                userEmail, avatarUrl, channelId, errorType, application.getSchedulerProviderManager(),
                mListener);
        // Must come after ButterKnife.bind, since onCreate writes to the bound labels straight
        // away.
        mPresenter.onCreate();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields. presenter.onDestroy then clears its pending
        // subscriptions, so a late unarchive result does not reach the unbound views.
        mUnbinder.unbind();
        mPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ExistingOneOnOneFragmentListener) {
            mListener = (ExistingOneOnOneFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() +
                    " must implement ExistingOneOnOneFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void setupUserName(String userName) {
        userNameLabel.setText(userName);
    }

    @Override
    public void setupUserEmail(String userEmail) {
        userEmailLabel.setText(userEmail);
    }

    @Override
    public void setupAvatar(String avatarUrl) {
        ChannelSettingsHelper.loadAvatarImage(this, avatarUrl, userAvatar);
    }

    @OnClick(R.id.existing_one_on_one_go_to_meeting_button)
    public void onGoToMeetingClicked(View view) {
        mPresenter.onGoToMeetingClicked();
    }

    @Override
    public void setupArchivedMeetingSubTitle() {
        errorSubTitle.setText(R.string.invite_members_archived_meeting_error_subtitle);
    }

    @Override
    public void setupExistingMeetingSubTitle() {
        errorSubTitle.setText(R.string.invite_members_one_on_one_exists_error_subtitle);
    }

    @Override
    public void setupTitle(String userName) {
        // The title resource is used as a format string with the user name substituted into it, so
        // the resource's placeholder must accept a string.
        String title = String.format(getString(R.string.invite_members_meeting_exists_error_title), userName);
        titleLabel.setText(title);
    }

    @Override
    public void showLoader() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showGoToMeetingButton() {
        goToMeeting.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideGoToMeetingButton() {
        goToMeeting.setVisibility(View.GONE);
    }

    public interface ExistingOneOnOneFragmentListener {
        /**
         * Implemented by the host activity. It receives the channel id of the meeting to open,
         * either directly or after a successful unarchive.
         */
        void goToMeeting(int channelId);
    }
}
