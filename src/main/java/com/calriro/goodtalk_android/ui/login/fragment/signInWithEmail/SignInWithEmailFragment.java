/*
 * Lets the user type an email address and request a sign-in email, then shows a success view
 * asking them to check their inbox. onAttach stores the host activity as a
 * SignInWithEmailFragmentListener, and onCreateView binds views and builds a
 * SignInWithEmailPresenter from the application's managers plus that listener. The presenter then
 * drives the SignInWithEmailMvpView methods here. Input flows the other way: each edit reports the
 * trimmed length to the presenter, and the send key or the CTA button passes the trimmed address
 * to onSendButtonClicked.
 */
package com.calriro.goodtalk_android.ui.login.fragment.signInWithEmail;

import android.content.Context;
import android.os.Bundle;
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

public class SignInWithEmailFragment extends Fragment implements SignInWithEmailMvpView {
    /**
     * Logging
     */
    public static final String TAG = "SignInWithEmailFragment";

    /**
     * Bounded views
     */
    @BindView(R.id.sign_in_with_email_fragment_sign_in_heading)
    SoapBoxTextView heading;
    @BindView(R.id.sign_in_with_email_fragment_email_input_field)
    SoapBoxEditText emailInputField;
    @BindView(R.id.sign_in_with_email_fragment_error_msg)
    SoapBoxTextView errorMessage;
    @BindView(R.id.success_check_inbox_msg)
    SoapBoxTextView checkInboxMessage;
    @BindView(R.id.sign_in_with_email_fragment_view_switcher)
    ViewSwitcher viewSwitcher;
    @BindView(R.id.success_envelope_image)
    ImageView envelopeImage;
    @BindView(R.id.success_plane_image)
    ImageView planeImage;
    @BindView(R.id.success_info_layout)
    LinearLayout checkYourInboxInfoLayout;
    @BindView(R.id.sign_in_with_email_fragment_cta)
    MaterialButton signInWithEmailCTA;

    private Unbinder unbinder;
    /**
     * Set in onAttach and cleared in onDetach; the presenter receives whatever value it holds when
     * onCreateView runs.
     */
    private SignInWithEmailFragmentListener listener;
    private SignInWithEmailPresenter presenter;

    public static SignInWithEmailFragment getInstance() {
        return new SignInWithEmailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in_with_email, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The application object must be a GoodTalkApplication, otherwise this cast throws
        // ClassCastException.
        GoodTalkApplication app = ((GoodTalkApplication) getActivity().getApplication());
        // onAttach runs before onCreateView, so listener is already set when it is passed here.
        presenter = new SignInWithEmailPresenter(
            this,
            app.getDataManager(),
            app.getAuthenticatedUserManager(),
            app.getSchedulerProviderManager(),
            listener
        );
        // Called after binding, so the presenter's callbacks find the bound views.
        presenter.onCreateView();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only set parent and if it implements the Listener interface
        if (context instanceof SignInWithEmailFragmentListener) {
            listener = (SignInWithEmailFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() +
                    " must implement SignInWithEmailFragmentListener");
        }
    }

    @Override
    public void setupEmailInputField() {
        emailInputField.requestFocus();
        // Only the IME send action with non-empty text submits; returning false leaves the event
        // unconsumed so default handling still runs.
        emailInputField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (!TextUtils.isEmpty(emailInputField.getText())) {
                    // Trimming turns "  abc " into "abc" before it reaches the presenter.
                    presenter.onSendButtonClicked(emailInputField.getText().toString().trim());
                }
            }
            return false;
        });

        emailInputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reports the trimmed length on every edit, so "  ab " counts as 2 and
                // whitespace-only text counts as 0.
                presenter.onEmailTextChanged(s.toString().trim().length());
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    @Override
    public void setHeading(String soapboxName) {
        heading.setText(getString(R.string.sign_in_with_email_title, soapboxName));
    }

    @Override
    public void enableSignInWithEmailCTA() {
        signInWithEmailCTA.setEnabled(true);
    }

    @Override
    public void disableSignInWithEmailCTA() {
        signInWithEmailCTA.setEnabled(false);
    }

    @Override
    public void setEmailInputFieldErrorState(int errorMessageResId) {
        // Puts the field in its selected state, shows the error line with the given text and
        // reopens the keyboard on the field.
        updateEmailInputFieldState(true);
        errorMessage.setText(errorMessageResId);
        KeyboardUtils.showKeyboard(getActivity(), emailInputField);
    }

    @Override
    public void setEmailInputFieldNormalState() {
        updateEmailInputFieldState(false);
    }

    @Override
    public void setCheckInboxMessage(String emailAddress) {
        checkInboxMessage.setText(getString(R.string.sign_in_with_email_sent_message, emailAddress));
    }

    @Override
    public void switchToSuccessView() {
        // The keyboard is hidden through the host before the switcher advances to its next child.
        listener.hideKeyboard();
        viewSwitcher.showNext();
    }

    private void updateEmailInputFieldState(boolean stateError) {
        emailInputField.setSelected(stateError);
        // GONE rather than INVISIBLE, so the hidden error line takes no space in the layout.
        errorMessage.setVisibility(stateError ? View.VISIBLE : View.GONE);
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
        Transition slideTransition = TransitionInflater.from(getContext()).inflateTransition(R.transition.slide_from_bottom);
        // The listener is added to the one Transition object that all four roles below share.
        slideTransition.addListener(SoapboxAnimationUtils.getTransitionListenerShowingKeyboardOnTransitionEnd(emailInputField));
        setEnterTransition(slideTransition);
        setReenterTransition(slideTransition);
        setExitTransition(slideTransition);
        setReturnTransition(slideTransition);

        // With overlap off, entering waits until the previous fragment's transition has finished.
        setAllowEnterTransitionOverlap(false);
        setAllowReturnTransitionOverlap(false);
    }

    @Override
    public void animateSuccessViews() {
        // The info layout, envelope and plane animations are started one after another without
        // waiting; only the plane gets an extra start offset.
        SoapboxAnimationUtils.getFadeInTranslationYAnimator(checkYourInboxInfoLayout,
                getResources().getInteger(R.integer.find_your_team_success_label_animation_duration),
                0L, 100.0F, 0.0F).start();

        Animation success_envelope_anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_find_your_teams);
        envelopeImage.startAnimation(success_envelope_anim);

        Animation success_plane_anim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_up);
        // Duration and start offset from integer resources override whatever the scale_up
        // animation file sets.
        success_plane_anim.setDuration(getResources().getInteger(R.integer.find_your_team_success_plane_animation_duration));
        success_plane_anim.setStartOffset(getResources().getInteger(R.integer.find_your_team_success_plane_animation_start_offset));
        planeImage.startAnimation(success_plane_anim);
    }

    @OnClick(R.id.sign_in_with_email_fragment_cta)
    public void onSignInWithEmailCTAClicked() {
        // Same emptiness check and trimming as the keyboard send action, so both paths submit the
        // same way.
        if (!TextUtils.isEmpty(emailInputField.getText())) {
            presenter.onSendButtonClicked(emailInputField.getText().toString().trim());
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is told first, while views are still bound; unbinding afterwards nulls
        // every bound field.
        presenter.onDestroy();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached host.
        listener = null;
    }

    /**
     * Contract the host activity must implement; hideKeyboard is called just before the success
     * view is shown.
     */
    public interface SignInWithEmailFragmentListener extends BaseListener {
        void hideKeyboard();
    }
}
