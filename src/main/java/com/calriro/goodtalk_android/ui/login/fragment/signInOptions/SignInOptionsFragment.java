/*
 * Shows a sign-in screen for one soapbox and one sign-in option, both read as strings from the
 * fragment's arguments. onCreateView inflates the layout, binds the view fields and creates a
 * SignInOptionsPresenter attached to this fragment, then hands it the two strings. The presenter
 * calls back into the SignInOptionsMvpView methods here to fill the name label, style the button,
 * set the transitions and format the change-soapbox text. Those callbacks touch bound views, so
 * they only work between binding in onCreateView and unbinding in onDestroyView.
 */
package com.calriro.goodtalk_android.ui.login.fragment.signInOptions;

import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.entity.authentication.SignInOption;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class SignInOptionsFragment extends Fragment implements SignInOptionsMvpView {
    /**
     * Logging
     */
    public static final String TAG = "SignInOptionsFragment";

    /**
     * Static keys
     */
    public static final String KEY_SOAPBOX_NAME = "SignInOptionsFragment.SoapboxName";
    /**
     * Both keys hold plain strings; the presenter, not this fragment, turns the option string into
     * a SignInOption.
     */
    public static final String KEY_SIGN_IN_OPTION = "SignInOptionsFragment.SignInOption";

    /**
     * Bounded views
     */
    @BindView(R.id.sign_in_options_fragment_soapbox_label)
    SoapBoxTextView soapboxLabel;
    @BindView(R.id.sign_in_options_fragment_sign_in_button)
    MaterialButton signInButton;
    @BindView(R.id.sign_in_options_fragment_sign_in_img)
    ImageView signInImage;
    @BindView(R.id.sign_in_options_fragment_change_soapbox_label)
    TextView changeSoapboxLabel;
    @BindView(R.id.sign_in_options_fragment_sign_in_button_container)
    LinearLayout signInButtonContainer;

    private SignInOptionsPresenter presenter;
    private Unbinder mUnbinder;

    /**
     * onCreateView reads only KEY_SOAPBOX_NAME and KEY_SIGN_IN_OPTION from the bundle given here.
     */
    public static SignInOptionsFragment getInstance(Bundle args) {
        SignInOptionsFragment fragment = new SignInOptionsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in_options, container, false);
        // Binding must come before the presenter is created, because the presenter's onCreateView
        // at once calls methods that use the bound fields.
        mUnbinder = ButterKnife.bind(this, view);

        presenter = new SignInOptionsPresenter(this);

        // Without an arguments bundle the presenter is never called, so the label and button keep
        // their layout defaults and no transitions are set.
        if (getArguments() != null) {
            String soapboxName = getArguments().getString(KEY_SOAPBOX_NAME);
            String signInOption = getArguments().getString(KEY_SIGN_IN_OPTION);
            presenter.onCreateView(soapboxName, signInOption);
        }

        return view;
    }

    @Override
    public void setSoapboxNameLabel(String soapboxName) {
        // The resource string is the format pattern and soapboxName its only argument; a key
        // missing from the bundle arrives here as null.
        soapboxLabel.setText(String.format(getString(R.string.soapbox_name_sign_in_label), soapboxName));
    }

    @Override
    public void setupSignInButton(SignInOption signInOption) {
        // A null option throws NullPointerException at this switch, and an option without a case
        // leaves the button's text and icon as the layout set them.
        switch(signInOption) {
            case SLACK:
                signInButton.setText(R.string.sign_in_slack);
                signInButton.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_slack));
                break;
            case GOOGLE:
                signInButton.setText(R.string.sign_in_google);
                signInButton.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_google_logo));
                break;
            case MICROSOFT:
                signInButton.setText(R.string.sign_in_microsoft);
                signInButton.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_microsoft));
                break;
            case AZURE:
                signInButton.setText(R.string.sign_in_azure);
                signInButton.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_azure));
                break;
        }
    }

    @Override
    public void setupAnimations() {
        // Fragment enter animation setup
        Transition slideTransition = TransitionInflater.from(getContext()).inflateTransition(R.transition.slide_from_bottom);
        // One Transition object serves enter, reenter and exit, so all three slide the same way.
        setEnterTransition(slideTransition);
        setReenterTransition(slideTransition);
        setExitTransition(slideTransition);

        // Sign in button container shared animation setup
        Transition sharedTransition = TransitionInflater.from(getContext()).inflateTransition(R.transition.transition_sign_in_shared);
        setSharedElementEnterTransition(sharedTransition);
        setSharedElementReturnTransition(sharedTransition);

        // With overlap disabled, the entering transition waits for the outgoing fragment's
        // transition to finish instead of running alongside it.
        setAllowEnterTransitionOverlap(false);
        setAllowReturnTransitionOverlap(false);
    }

    @Override
    public void setupChangeSoapboxLabel() {
        String changeSoapboxText = getString(R.string.change_soapbox_label);
        // The text is parsed as HTML in compact mode, so markup in the string resource becomes
        // styling on the label.
        changeSoapboxLabel.setText(HtmlCompat.fromHtml(changeSoapboxText, HtmlCompat.FROM_HTML_MODE_COMPACT));
    }

    @Override
    public void onDestroyView() {
        // Views are unbound before the presenter is destroyed; from here on the bound fields are
        // null.
        mUnbinder.unbind();
        presenter.onDestroy();

        super.onDestroyView();
    }
}
