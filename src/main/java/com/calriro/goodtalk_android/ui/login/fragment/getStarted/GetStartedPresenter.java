/*
 * Records onboarding analytics for the get-started screen and drives its view's setup. The
 * constructor attaches the view; onCreateView runs the three setup calls in order, logs the first
 * slide and the auth-method choice, and later page changes arrive through onPageSelected.
 */
package com.calriro.goodtalk_android.ui.login.fragment.getStarted;

import com.calriro.goodtalk_android.TrackingManager;
import com.calriro.goodtalk_android.ui.base.BasePresenter;

public class GetStartedPresenter extends BasePresenter<GetStartedMvpView> {

    private static final String TAG = "GetStartedPresenter";

    /**
     * Pager positions, in the same order as the adapter's slide layouts.
     */
    public static final int ON_BOARDING_SLIDE_1 = 0;
    public static final int ON_BOARDING_SLIDE_2 = 1;
    public static final int ON_BOARDING_SLIDE_3 = 2;

    public GetStartedPresenter(GetStartedMvpView view) {
        attachView(view);
    }

    public void onCreateView() {
        getMvpView(GetStartedMvpView::setupAnimations);

        getMvpView(GetStartedMvpView::setupTermsTextView);

        getMvpView(GetStartedMvpView::setupViewPager);

        // setupViewPager shows page 0 without calling onPageSelected, so the first slide is logged
        // here.
        onPageSelected(ON_BOARDING_SLIDE_1);

        TrackingManager.getInstance().trackChooseAuthMethod();
    }

    public void onPageSelected(int position) {
        // A position outside 0 to 2 matches no case and logs nothing.
        switch (position) {
            case ON_BOARDING_SLIDE_1:
                TrackingManager.getInstance().trackOnBoardingSlide1Viewed();
                break;
            case ON_BOARDING_SLIDE_2:
                TrackingManager.getInstance().trackOnBoardingSlide2Viewed();
                break;
            case ON_BOARDING_SLIDE_3:
                TrackingManager.getInstance().trackOnBoardingSlide3Viewed();
                break;
        }
    }
}
