/*
 * Holds the find-your-team logic. The fragment reports text edits and send requests, and this
 * class checks the email against Android's address pattern. It runs the repository lookup on the
 * io scheduler and delivers the result on the ui scheduler. While the lookup runs, the input is
 * disabled and the host's loading indicator is shown. Success switches to the success page, and an
 * error restores the input with a generic message. onDestroy disposes the lookup and destroys the
 * shared repository instance.
 */
package com.calriro.goodtalk_android.ui.login.fragment.findYourTeam;

import android.util.Log;
import android.util.Patterns;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.TrackingManager;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.soapbox.SoapboxRepository;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;

public class FindYourTeamPresenter extends BasePresenter<FindYourTeamMvpView> {
    private static final String TAG = "FindYourTeamPresenter";

    private final SoapboxRepository mSoapboxRepository;
    private final CompositeDisposable disposables;
    private final SchedulerProvider schedulerProvider;
    private final FindYourTeamFragment.FindYourTeamFragmentListener mListener;

    public FindYourTeamPresenter(FindYourTeamMvpView mMvpView, DataManager dataManager, SchedulerProvider schedulerProvider, FindYourTeamFragment.FindYourTeamFragmentListener listener) {
        // The view is attached first, because every later getMvpView call goes through it.
        attachView(mMvpView);
        // The repository is a shared instance obtained from the data manager; onDestroy destroys
        // it again.
        this.mSoapboxRepository = SoapboxRepository.getInstance(dataManager);
        this.disposables = new CompositeDisposable();
        this.schedulerProvider = schedulerProvider;
        this.mListener = listener;
    }

    public void onCreateView() {
        getMvpView(FindYourTeamMvpView::setupEmailInputField);
        getMvpView(FindYourTeamMvpView::setupAnimations);

        TrackingManager.getInstance().trackViewedFindMyTeam();
    }

    public void onEmailTextChanged(int length) {
        // Every edit clears any error shown earlier, before the button state is updated.
        getMvpView(FindYourTeamMvpView::setEmailInputFieldNormalState);

        // A trimmed length of 3 enables the button, while 0 (empty or only spaces) disables it.
        if (length > 0) {
            getMvpView(FindYourTeamMvpView::enableFindYourTeamCTA);
        } else {
            getMvpView(FindYourTeamMvpView::disableFindYourTeamCTA);
        }
    }

    public void onSendButtonClicked(String email) {
        if (isValidEmail(email.trim())) {
            findSoapbox(email);
        } else {
            getMvpView(mvpView -> mvpView.setEmailInputFieldErrorState(R.string.email_pattern_error));
        }
    }

    private boolean isValidEmail(CharSequence charSequence) {
        return Patterns.EMAIL_ADDRESS.matcher(charSequence).matches();
    }

    /**
     * Calls repository to search for the soapbox associated with the passed in email.
     *
     * Shows the success view on completion and handles error scenarios if they occur.
     *
     * @param email the email to search with
     */
    private void findSoapbox(String email) {
        // The loading indicator is shown and the field disabled before subscribing; both callbacks
        // hide the indicator and re-enable the field, so neither outcome leaves the screen locked.
        mListener.showLoading();
        getMvpView(FindYourTeamMvpView::disableEmailInputField);
        // Adding the subscription to the composite lets onDestroy dispose it, so no callback
        // reaches the screen after teardown.
        disposables.add(mSoapboxRepository
                .findSoapbox(email.trim())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.d(TAG, "Find soapbox success callback received for email " + email.trim());

                        // The switch comes before the animation call so the success views are on
                        // the visible page when they start animating.
                        getMvpView(FindYourTeamMvpView::switchToSuccessView);
                        getMvpView(FindYourTeamMvpView::animateFindYourTeamSuccessViews);
                        mListener.hideLoading();
                        getMvpView(FindYourTeamMvpView::enableEmailInputField);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        mListener.hideLoading();
                        getMvpView(FindYourTeamMvpView::enableEmailInputField);
                        // Lookup failures of any kind show the same generic message under the
                        // field.
                        getMvpView(mvpView -> mvpView.setEmailInputFieldErrorState(R.string.oops_something_went_wrong));
                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // clear disposes every pending subscription but leaves the composite usable.
        disposables.clear();
        SoapboxRepository.destroyInstance();
        super.onDestroy();
    }
}
