/*
 * Runs the find-your-team email screen: the user types an email, and a send action or a button
 * click hands the trimmed text to a presenter that decides what the screen shows next. onAttach
 * must run before onCreateView, because the host activity stored there is passed to the presenter,
 * which keeps it. The presenter drives the screen only through the view methods below. On success
 * a ViewSwitcher flips to a second page, its animations play, and five seconds later the host is
 * told. onDestroyView stops the presenter before the views are unbound.
 */
package com.calriro.goodtalk_android.ui.login.fragment.findYourTeam;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;
import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.BaseListener;
import com.calriro.goodtalk_android.ui.SoapBoxEditText;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.utilities.KeyboardUtils;
import com.calriro.goodtalk_android.ui.utilities.SoapboxAnimationUtils;

public class FindYourTeamFragment extends Fragment implements FindYourTeamMvpView {

    public static final String TAG = "FindYourTeamFragment";
    /**
     * 5000 ms means the success page stays on screen for five seconds before the host is notified.
     */
    private static final int FIND_YOUR_TEAM_SUCCESS_TIME_DELAY = 5000; // ms to wait before closing find your team

    // region UI
    @BindView(R.id.find_your_team_fragment_email_input_field) SoapBoxEditText emailInputField;
    @BindView(R.id.find_your_team_fragment_error_msg) SoapBoxTextView errorMessage;
    @BindView(R.id.find_your_team_fragment_view_switcher) ViewSwitcher viewSwitcher;
    @BindView(R.id.success_envelope_image) ImageView envelopeImage;
    @BindView(R.id.success_plane_image) ImageView planeImage;
    @BindView(R.id.success_info_layout) LinearLayout checkYourInboxInfoLayout;
    @BindView(R.id.find_your_team_fragment_cta) MaterialButton findYourTeamCTA;
    // endregion UI

    private Unbinder mUnbinder;
    private FindYourTeamPresenter mPresenter;
    /**
     * Set in onAttach and cleared in onDetach; the presenter gets this same reference once, at
     * creation, and keeps its own copy.
     */
    private FindYourTeamFragmentListener mListener;

    public static FindYourTeamFragment getInstance() {
        return new FindYourTeamFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement the listener, so a wrong host fails as soon as it
        // attaches rather than at the first callback.
        if(context instanceof FindYourTeamFragmentListener) {
            mListener = (FindYourTeamFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement FindYourTeamFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the detached fragment no longer holds a reference to the activity.
        mListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_find_your_team, container, false);

        // Binding has to come before the presenter is created, because presenter.onCreateView at
        // once calls setupEmailInputField and setupAnimations, which use these bound views.
        mUnbinder = ButterKnife.bind(this, v);
        // The cast requires the application object to be a GoodTalkApplication; it supplies the
        // data manager and schedulers passed to the presenter.
        GoodTalkApplication app = (GoodTalkApplication) getActivity().getApplication();

        mPresenter = new FindYourTeamPresenter(this, app.getDataManager(), app.getSchedulerProviderManager(), mListener);
        mPresenter.onCreateView();

        return v;
    }


    // region MVP ===================
    @Override
    public void setupEmailInputField() {
        emailInputField.requestFocus();

        // send email when the keyboard's send action is triggered
        emailInputField.setOnEditorActionListener((textView, actionId, event) -> {
            // Only the Send action is handled; returning false leaves the event unconsumed in
            // every case, including after a send.
            if (actionId != EditorInfo.IME_ACTION_SEND) return false;
            // This checks the raw text, so "  " gets past it, is trimmed to "", and then fails the
            // presenter's email check, which shows the pattern error.
            if (!TextUtils.isEmpty(emailInputField.getText())) {
                mPresenter.onSendButtonClicked(emailInputField.getText().toString().trim());
            }
            return false;
        });

        emailInputField.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is measured after trimming, so "  " counts as 0 and the presenter
                // disables the button.
                mPresenter.onEmailTextChanged(s.toString().trim().length());
            }
        });
    }

    @Override
    public void enableFindYourTeamCTA() {
        findYourTeamCTA.setEnabled(true);
    }

    @Override
    public void disableFindYourTeamCTA() {
        findYourTeamCTA.setEnabled(false);
    }

    @OnClick(R.id.find_your_team_fragment_cta)
    public void onFindMyTeamCTAClicked() {
        // Same empty check and trimming as the keyboard Send path, so both routes reach the
        // presenter the same way.
        if (!TextUtils.isEmpty(emailInputField.getText())) {
            mPresenter.onSendButtonClicked(emailInputField.getText().toString().trim());
        }
    }

    @Override
    public void setEmailInputFieldErrorState(int resId) {
        // The field is put into its selected look and the message shown before the keyboard is
        // reopened, so the user can fix the address at once.
        updateEmailInputFieldState(true);
        errorMessage.setText(resId);
        KeyboardUtils.showKeyboard(getActivity(), emailInputField);
    }

    @Override
    public void setEmailInputFieldNormalState() {
        updateEmailInputFieldState(false);
    }

    @Override
    public void switchToSuccessView() {
        mListener.hideKeyboard();
        // Moves the switcher from the input page to the success page holding the envelope, plane
        // and inbox info views.
        viewSwitcher.showNext();

        // tell listener to close FYT after a set time
        new Handler().postDelayed(() -> {
            if (isAdded() && isVisible()) { // must check because times delay means we could get callback when fragment no longer active
                mListener.onFindYourTeamSuccessful();
            }
        }, FIND_YOUR_TEAM_SUCCESS_TIME_DELAY);
    }

    private void updateEmailInputFieldState(boolean isErrorState) {
        // Selection carries the error look, and GONE also removes the message's space from the
        // layout.
        emailInputField.setSelected(isErrorState);
        errorMessage.setVisibility(isErrorState ? View.VISIBLE : View.GONE);
    }

    @Override
    public void enableEmailInputField() {
        emailInputField.setEnabled(true);
    }

    @Override
    public void disableEmailInputField() {
        emailInputField.setEnabled(false);
    }

    @Override
    public void setupAnimations() {
        // Slide in from bottom and show keyboard at the end
        Transition slideTransition = TransitionInflater.from(getContext()).inflateTransition(R.transition.slide_from_bottom);
        // The keyboard is opened only once the slide ends, so it does not pop up over a moving
        // screen.
        slideTransition.addListener(SoapboxAnimationUtils.getTransitionListenerShowingKeyboardOnTransitionEnd(emailInputField));

        // One transition serves all four directions, and with overlap turned off an entering
        // transition waits for the exiting one to finish.
        setEnterTransition(slideTransition);
        setReenterTransition(slideTransition);
        setExitTransition(slideTransition);
        setReturnTransition(slideTransition);
        setAllowEnterTransitionOverlap(false);
        setAllowReturnTransitionOverlap(false);
    }

    @Override
    public void animateFindYourTeamSuccessViews() {
        // Fades and moves the inbox info layout, with its duration read from a resource integer.
        ObjectAnimator fadeInAndSlideUpAnimator = SoapboxAnimationUtils.getFadeInTranslationYAnimator(
                        checkYourInboxInfoLayout,
                        getResources().getInteger(R.integer.find_your_team_success_label_animation_duration),
                        0,
                        100, // 100px slide
                        0); // translation Y bottom
        // slide & fade in label
        fadeInAndSlideUpAnimator.start();

        // slide envelope
        Animation slideRightAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_find_your_teams);
        envelopeImage.startAnimation(slideRightAnimation);

        // scale up plane image
        Animation planeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_up);
        // Duration and start offset come from resources and replace whatever the loaded animation
        // set, so the plane scales up after a delay.
        planeAnimation.setDuration(getResources().getInteger(R.integer.find_your_team_success_plane_animation_duration));
        planeAnimation.setStartOffset(getResources().getInteger(R.integer.find_your_team_success_plane_animation_start_offset));
        planeImage.startAnimation(planeAnimation);
    }

    // endregion MVP ================

    @Override
    public void onDestroyView() {
        // The presenter goes first so its pending lookup is disposed before the views it would
        // touch are unbound.
        mPresenter.onDestroy();
        mUnbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Implemented by the host activity; the presenter also calls showLoading and hideLoading on
     * it, which must come from BaseListener.
     */
    public interface FindYourTeamFragmentListener extends BaseListener {
        void hideKeyboard();
        void onFindYourTeamSuccessful();
    }
}
