/*
 * Shows a sign-in button for an existing soapbox and forwards its click to a presenter, which
 * picks the next screen. onCreate postpones the enter transition. onCreateView inflates and binds
 * the layout and builds the presenter with the application's authenticated user manager. The
 * presenter then calls back to set the button text and the transitions, after which onCreateView
 * schedules the postponed transition on the button. onDestroyView releases the bindings and the
 * presenter.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.fragment.soapboxExists;

import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.utilities.SoapboxAnimationUtils;

/**
 * Fragment to display the sign in button for an existing soapbox and begin Login flow
 */

public class SoapboxExistsFragment extends Fragment implements SoapboxExistsMvpView {

    public static final String TAG = "SoapboxExistsFragment";

    @BindView(R.id.soapbox_exists_fragment_sign_in_button)
    Button soapboxExistsSignInButton;

    /**
     * Set in onCreateView and used in onDestroyView to clear the bound button and its click
     * handler.
     */
    private Unbinder mUnbinder;
    private SoapboxExistsPresenter mPresenter;
    private ActivityNavigationHelper mActivityNavigationHelper;

    public SoapboxExistsFragment() {
    }

    /**
     * No arguments are set; the soapbox name comes from the user manager when the view is created.
     */
    public static SoapboxExistsFragment getInstance() {
        return new SoapboxExistsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds back the enter transition until it is started from onCreateView through the
        // scheduled call on the button.
        postponeEnterTransition();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // Inflate the layout
        View view = inflater.inflate(R.layout.fragment_soapbox_exists, container, false);
        // Bind the views
        mUnbinder = ButterKnife.bind(this, view);

        //Create presenter and hook into the MVP view
        mActivityNavigationHelper = new ActivityNavigationHelper();
        // Requires the activity's application to be GoodTalkApplication, otherwise the cast throws
        // ClassCastException.
        GoodTalkApplication goodTalkApplication = (GoodTalkApplication) getActivity().getApplication();
        mPresenter = new SoapboxExistsPresenter(this,
                goodTalkApplication.getAuthenticatedUserManager());
        // Runs after binding because the presenter immediately calls setupSignInButton, which
        // writes to the bound button.
        mPresenter.onCreateView();

        // Schedule start of postponed transition
        SoapboxAnimationUtils.scheduleStartPostponedTransition(soapboxExistsSignInButton, this);

        // return the view
        return view;
    }

    @Override
    public void setupSignInButton(String soapboxName) {
        // Fills the soapbox name into the sign_in_to_company format string.
        soapboxExistsSignInButton.setText(getString(R.string.sign_in_to_company, soapboxName));
    }

    @OnClick(R.id.soapbox_exists_fragment_sign_in_button)
    public void onSignInButtonClicked() {
        mPresenter.onSignInButtonClicked();
    }

    @Override
    public void navigateToLoginActivity() {
        mActivityNavigationHelper.navigateToLoginActivity(getContext());
    }

    @Override
    public void navigateToNavigationActivity() {
        // Used when the presenter finds the user logged in.
        mActivityNavigationHelper.navigateToNavigationActivityAndClearBackStack(getContext());
    }

    @Override
    public void setupAnimations() {
        // Inflate the transition
        Transition transition = TransitionInflater.from(getContext())
                .inflateTransition(R.transition.get_started_enter_transition);
        // Setup Transitions
        setEnterTransition(transition);
        setReenterTransition(transition);
        setExitTransition(transition);

        // Disable transition overlapping
        setAllowEnterTransitionOverlap(false);
        setAllowReturnTransitionOverlap(false);
    }

    @Override
    public void onDestroyView() {
        // Unbinding first drops the button reference and its click listener before the presenter
        // is torn down.
        mUnbinder.unbind();
        mPresenter.onDestroy();
        super.onDestroyView();
    }
}
