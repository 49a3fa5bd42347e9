/*
 * Shows the get-started screen: a three-page slide pager with dot indicators, a terms text with
 * tappable links, two sign-up buttons and two cloud images that drift sideways in a loop.
 * onCreateView binds the views, then builds a GetStartedPresenter that calls back into
 * setupAnimations, setupTermsTextView and setupViewPager, so the bound fields must exist before
 * the presenter is made. Page changes flow from the pager listener to addBottomDots and to the
 * presenter. onDestroyView stops the cloud animator, releases the bindings and tells the
 * presenter, in that order.
 */
package com.calriro.goodtalk_android.ui.login.fragment.getStarted;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.utilities.SoapboxAnimationUtils;

public class GetStartedFragment extends Fragment implements GetStartedMvpView {

    public static final String TAG = "GetStartedFragment";

    /**
     * Made fresh in each onCreateView, with this fragment attached as its view.
     */
    private GetStartedPresenter presenter;

    @BindView(R.id.get_started_fragment_terms_text)
    TextView getStartedTermsText;

    @BindView(R.id.get_started_fragment_sign_in_label)
    TextView getStartedSignInLabel;

    @BindView(R.id.get_started_fragment_slack_sign_up_button)
    Button getStartedSignUpWithSlackButton;

    @BindView(R.id.get_started_fragment_google_sign_up_button)
    Button getStartedSignUpWithGoogleButton;

    @BindView(R.id.get_started_fragment_view_pager)
    ViewPager onBoardingViewPager;

    @BindView(R.id.get_started_fragment_dots)
    LinearLayout onBoardingDotsLayout;

    @BindView(R.id.clouds_1)
    ImageView clouds1;

    @BindView(R.id.clouds_2)
    ImageView clouds2;

    /**
     * Created by startCloudAnimations and ended in onDestroyView; until then it repeats without
     * limit.
     */
    private ValueAnimator cloudsAnimator;

    /**
     * Kept across view recreation, so a returning view reuses the same adapter instance.
     */
    private OnBoardingSlidesViewPagerAdapter onBoardingSlidesAdapter;
    /**
     * Holds the bindings made in onCreateView; unbinding sets every bound view field back to null.
     */
    private Unbinder mUnbinder;

    public static GetStartedFragment getInstance() {
        return new GetStartedFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Holds the enter transition back; onCreateView passes the pager and this fragment to
        // SoapboxAnimationUtils.scheduleStartPostponedTransition to let it start.
        postponeEnterTransition();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_started, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Must come after the bind call, because the presenter's onCreateView at once calls setup
        // methods that use the bound views.
        presenter = new GetStartedPresenter(this);
        presenter.onCreateView();
        SoapboxAnimationUtils.scheduleStartPostponedTransition(onBoardingViewPager, this);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Ends the animator while the views are still bound, since its update listener reads the
        // pager and cloud fields that unbind sets to null.
        cloudsAnimator.end();
        mUnbinder.unbind();
        presenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void setupTermsTextView() {
        getStartedTermsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setupViewPager() {
        if (onBoardingSlidesAdapter == null) {
            onBoardingSlidesAdapter = new OnBoardingSlidesViewPagerAdapter();
        }

        onBoardingViewPager.setAdapter(onBoardingSlidesAdapter);
        // Draws the dots for page 0 now; the listener below redraws them only when the selected
        // page changes.
        addBottomDots(0);

        onBoardingViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Redraws the dots and lets the presenter record which slide was viewed.
                addBottomDots(position);
                presenter.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Rebuilds one bullet TextView per page on each call instead of recoloring old ones, so the
     * row always matches the adapter count. Both color arrays are indexed by the current page, not
     * by dot, so each needs at least as many entries as there are pages. For currentPage 1, every
     * dot first gets colorsInactive[1], then dot 1 alone gets colorsActive[1].
     */
    private void addBottomDots(int currentPage) {
        TextView[] dots = new TextView[onBoardingSlidesAdapter.getCount()];

        int[] colorsActive = getResources().getIntArray(R.array.on_boarding_cards_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.on_boarding_cards_dot_in_active);

        onBoardingDotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(getContext());
            dots[i].setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_COMPACT));
            dots[i].setTextSize(40);
            dots[i].setPadding(0, 0, 20, 0);
            dots[i].setTextColor(colorsInactive[currentPage]);
            onBoardingDotsLayout.addView(dots[i]);
        }

        // Guards against an adapter with no pages, where dots[currentPage] would not exist.
        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    @Override
    public void setupAnimations() {
        // One inflated transition serves for both enter and reenter and another for both exit and
        // return; with overlap turned off, this fragment's enter waits until the outgoing
        // transition has finished.
        Transition enterTransition = TransitionInflater.from(getContext()).inflateTransition(R.transition.get_started_enter_transition);
        Transition exitTransition = TransitionInflater.from(getContext()).inflateTransition(R.transition.get_started_exit_transition);

        setEnterTransition(enterTransition);
        setReenterTransition(enterTransition);
        setExitTransition(exitTransition);
        setReturnTransition(exitTransition);
        setAllowEnterTransitionOverlap(false);
        setAllowReturnTransitionOverlap(false);
        startCloudAnimations();
    }

    /**
     * Moves both cloud images across one pager width per cycle with linear timing, clouds2
     * trailing clouds1 by exactly one width. For width 1080 and progress 0.25, clouds1 sits at 270
     * and clouds2 at -810; at progress 1 they reach 1080 and 0, so clouds2 then stands where
     * clouds1 began when the cycle repeats.
     */
    private void startCloudAnimations() {
        cloudsAnimator = ValueAnimator.ofFloat(0f, 1f);
        cloudsAnimator.setRepeatCount(ValueAnimator.INFINITE);
        cloudsAnimator.setInterpolator(new LinearInterpolator());
        cloudsAnimator.setDuration(getResources().getInteger(R.integer.cloud_animations_duration));
        cloudsAnimator.setStartDelay(getResources().getInteger(R.integer.cloud_animations_start_delay));
        cloudsAnimator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            // Read on every frame so a width change is picked up; it is 0 before the pager is laid
            // out, which leaves both images unshifted.
            float width = onBoardingViewPager.getWidth();
            float translationX1 = width * progress;
            float translationX2 = translationX1 - width;
            clouds1.setTranslationX(translationX1);
            clouds2.setTranslationX(translationX2);
        });
        cloudsAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Made visible when the animator reports its start.
                clouds1.setVisibility(View.VISIBLE);
                clouds2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        cloudsAnimator.start();
    }

    public void updateSignUpButtonsClickability(boolean clickable) {
        getStartedSignUpWithSlackButton.setClickable(clickable);
        getStartedSignUpWithGoogleButton.setClickable(clickable);
    }
}
