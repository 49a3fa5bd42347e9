/*
 * Shows a screen where the user types a slug, hands the input to a presenter, and lets the
 * presenter drive the views back through the EnterYourSlugMvpView calls. The host activity must
 * implement EnterYourSlugFragmentListener; onAttach checks this before any view exists. If the
 * arguments carry a non-empty slug, the fragment hides the screen and the presenter fetches
 * straight away. Otherwise the input field and transitions are set up for manual entry. A
 * successful fetch clears the arguments and passes the soapbox to the host. The presenter is
 * created in onCreateView and destroyed in onDestroyView, just before the view bindings are
 * released.
 */
package com.calriro.goodtalk_android.ui.login.fragment.enterYourSlug;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.calriro.goodtalk_android.data.local.realm.SoapboxRealm;
import com.calriro.goodtalk_android.ui.BaseListener;
import com.calriro.goodtalk_android.ui.SoapBoxEditText;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.utilities.KeyboardUtils;
import com.calriro.goodtalk_android.ui.utilities.SoapboxAnimationUtils;

public class EnterYourSlugFragment extends Fragment
        implements EnterYourSlugMvpView {

    public static final String TAG = "EnterYourSlugFragment";

    /**
     * Arguments key for a slug given in advance. When it holds a non-empty value, onCreateView
     * skips manual entry and fetches that slug at once.
     */
    public static final String SOAPBOX_SLUG = "EnterYourSlugFragment.SoapboxSlug";

    /**
     * Callback the host activity must implement. Through BaseListener it also provides the
     * showLoading and hideLoading calls that the presenter makes.
     */
    public interface EnterYourSlugFragmentListener extends BaseListener {
        public void onSoapBoxFetchSuccess(SoapboxRealm soapbox);
    }

    private Unbinder mUnbinder;
    /**
     * Recreated on each onCreateView and destroyed in onDestroyView, so it lives exactly as long
     * as the bound views.
     */
    private EnterYourSlugPresenter mPresenter;
    private EnterYourSlugFragmentListener mEnterYourSlugFragmentListener;

    @BindView(R.id.enter_your_slug_fragment_root_view) RelativeLayout rootView;
    @BindView(R.id.enter_your_slug_fragment_input_field) SoapBoxEditText slugInputField;
    @BindView(R.id.enter_your_slug_fragment_slug_suffix) SoapBoxTextView slugSuffixView;
    @BindView(R.id.enter_your_slug_fragment_error_msg) SoapBoxTextView errorMessage;
    @BindView(R.id.enter_your_slug_fragment_input_field_layout) RelativeLayout inputFieldContainerLayout;
    @BindView(R.id.enter_your_slug_fragment_find_team_label_container) LinearLayout findYourTeamLabelContainer;
    @BindView(R.id.enter_your_slug_cta) MaterialButton enterYourSlugCTA;
    @BindView(R.id.enter_your_slug_find_it_here_label) SoapBoxTextView findItHereLabel;

    /**
     * The extras become the fragment arguments and may be null, in which case onCreateView takes
     * the manual-entry path.
     */
    public static EnterYourSlugFragment getInstance(Bundle extras) {
        EnterYourSlugFragment fragment = new EnterYourSlugFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time instead of failing later with a ClassCastException or a null
        // listener during a fetch.
        if (!(context instanceof EnterYourSlugFragmentListener)) {
            throw new RuntimeException(context.toString() + " must implement EnterYourSlugFragmentListener");
        }
        mEnterYourSlugFragmentListener = (EnterYourSlugFragmentListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter keeps the reference it received in onCreateView, so this clears only the
        // fragment's own copy.
        mEnterYourSlugFragmentListener = null;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_your_slug, container, false);
        // Binding must come before the presenter is built, because the presenter's onCreateView
        // calls straight back into methods that use the bound views.
        mUnbinder = ButterKnife.bind(this, view);
        // Relies on onAttach having already set the listener, since the presenter stores it for
        // its loading and fetch-success calls.
        mPresenter = new EnterYourSlugPresenter(this, ((GoodTalkApplication)getActivity().getApplication()).getDataManager(),((GoodTalkApplication)getActivity().getApplication()).getSchedulerProviderManager(), mEnterYourSlugFragmentListener);
        // TextUtils.isEmpty treats only null or "" as empty. A slug of "acme" takes the fetch
        // path, a missing key or "" takes manual entry, and "  " would be passed on as a slug.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(SOAPBOX_SLUG))) {
            mPresenter.onCreateView(getArguments().getString(SOAPBOX_SLUG));
        } else {
            mPresenter.onCreateView();
        }
        return view;
    }

    @Override
    public void showScreenViews() {
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideScreenViews() {
        // INVISIBLE rather than GONE keeps the layout measured while the preloaded slug is being
        // fetched.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setupSlugInputField() {
        // Underline the find it here label
        findItHereLabel.setPaintFlags(findItHereLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The keyboard's Send action applies the same trimmed, non-empty check as the CTA button.
        // Returning false in both branches leaves the action unconsumed.
        slugInputField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (!TextUtils.isEmpty(slugInputField.getText().toString().trim())) {
                    mPresenter.onSendButtonClicked(slugInputField.getText().toString().trim());
                }
                return false;
            }
            return false;
        });

        slugInputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the trimmed length is sent, so whitespace-only text counts as 0 and
                // disables the CTA. Each edit also clears any shown error through the presenter.
                mPresenter.onSlugTextChanged(s.toString().trim().length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.enter_your_slug_cta)
    public void onEnterYourSlugCTAClicked() {
        // Text that trims to empty is ignored silently. Normally the CTA is already disabled in
        // that case by onSlugTextChanged.
        if (!TextUtils.isEmpty(slugInputField.getText().toString().trim())) {
            mPresenter.onSendButtonClicked(slugInputField.getText().toString().trim());
        }
    }

    @Override
    public void onSoapBoxFetchSuccess(SoapboxRealm soapbox) {
        // Clear any soapbox slug arguments
        if (getArguments() != null) {
            // With the slug argument gone, a later onCreateView for this fragment finds no slug
            // and takes the manual-entry path instead of fetching the same slug again.
            getArguments().clear();
        }
        mEnterYourSlugFragmentListener.onSoapBoxFetchSuccess(soapbox);
    }

    @Override
    public void setSlugInputFieldErrorState(int errorResID) {
        // Marks both the field and its suffix as selected to show the error, and makes the message
        // view visible.
        updateSlugInputFieldState(true);
        errorMessage.setText(errorResID);
        // Assure that the keyboard is shown if not already
        KeyboardUtils.showKeyboard(getActivity(), slugInputField);
    }

    @Override
    public void setSlugInputFieldNormalState() {
        updateSlugInputFieldState(false);
    }

    @Override
    public void enableInteractiveViews() {
        // Only the field and the label container are toggled here. The CTA's enabled state is
        // controlled separately, by text length.
        slugInputField.setEnabled(true);
        findYourTeamLabelContainer.setEnabled(true);
    }

    @Override
    public void disableInteractiveViews() {
        slugInputField.setEnabled(false);
        findYourTeamLabelContainer.setEnabled(false);
    }

    /**
     * The same flag drives the selected state of both views, so the field and its suffix always
     * change together. GONE removes the error message from the layout completely.
     */
    private void updateSlugInputFieldState(boolean isError) {
        slugInputField.setSelected(isError);
        slugSuffixView.setSelected(isError);
        if (isError) {
            errorMessage.setVisibility(View.VISIBLE);
        } else {
            errorMessage.setVisibility(View.GONE);
        }
    }


    /**
     * One slide transition serves all four directions. With overlap disabled, an entering
     * transition waits for the outgoing one to finish, so the keyboard appears only after the
     * field has settled.
     */
    @Override
    public void setupAnimations() {
        // Slide from bottom transition
        Transition slideFromBottom =
                TransitionInflater.from(getContext()).
                        inflateTransition(R.transition.slide_from_bottom);

        // Show keyboard once slide up animation completes
        slideFromBottom.addListener(SoapboxAnimationUtils.getTransitionListenerShowingKeyboardOnTransitionEnd(slugInputField));

        // Set transitions
        setEnterTransition(slideFromBottom);
        setReenterTransition(slideFromBottom);
        setExitTransition(slideFromBottom);
        setReturnTransition(slideFromBottom);
        setAllowEnterTransitionOverlap(false);
        setAllowReturnTransitionOverlap(false);
    }

    @Override
    public void disableEnterYourSlugCTA() {
        enterYourSlugCTA.setEnabled(false);
    }

    @Override
    public void enableEnterYourSlugCTA() {
        enterYourSlugCTA.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter clears its pending fetch before unbinding, so no late callback reaches
        // views whose fields are about to be set to null.
        mPresenter.onDestroy();
        mUnbinder.unbind();
    }

}
