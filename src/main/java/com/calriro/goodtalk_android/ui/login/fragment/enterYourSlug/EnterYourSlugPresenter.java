/*
 * Fetches a soapbox by slug from a repository and turns the outcome into view and listener calls.
 * The work runs on the io scheduler and results are observed on the ui scheduler. A soapbox whose
 * "auth-method" setting maps to an enabled SignInOption goes to onSoapBoxFetchSuccess. A null
 * soapbox, an unsupported option or a fetch error redisplays the screen with an error message.
 * There are two entry points: onCreateView() sets up manual entry and onCreateView(slug) fetches
 * at once. onDestroy cancels pending fetches and releases the repository singleton.
 */
package com.calriro.goodtalk_android.ui.login.fragment.enterYourSlug;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.TrackingManager;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.authentication.SignInOption;
import com.calriro.goodtalk_android.data.entity.soapbox.SoapboxRepository;
import com.calriro.goodtalk_android.data.local.realm.SoapboxRealm;
import com.calriro.goodtalk_android.data.local.realm.SoapboxSettingsRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import retrofit2.HttpException;

public class EnterYourSlugPresenter extends BasePresenter<EnterYourSlugMvpView> {

    private final static String TAG = "EnterYourSlugPresenter";
    /**
     * Holds every fetch subscription so that onDestroy can cancel them together.
     */
    private final CompositeDisposable disposables;
    private final SoapboxRepository mSoapboxRepository;
    private final EnterYourSlugFragment.EnterYourSlugFragmentListener mListener;
    private SchedulerProvider schedulerProvider;

    public EnterYourSlugPresenter(EnterYourSlugMvpView mvpView, DataManager dataManager, SchedulerProvider schedulerProvider, EnterYourSlugFragment.EnterYourSlugFragmentListener listener) {
        super.attachView(mvpView);
        // Paired with SoapboxRepository.destroyInstance in onDestroy.
        mSoapboxRepository = SoapboxRepository.getInstance(dataManager);
        disposables = new CompositeDisposable();
        mListener = listener;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * The slug is not checked here; both fragment callers trim it and reject empty text first.
     */
    public void onSendButtonClicked(String slug) {
        // Show loading view
        mListener.showLoading();
        // Retrieve the soapbox
        getSoapbox(slug);
        // Disable all interactive views
        getMvpView(EnterYourSlugMvpView::disableInteractiveViews);
    }

    private void getSoapbox(String slug) {

        // The repository call runs on the io scheduler and its callbacks arrive on the ui
        // scheduler, where the views and listener are touched.
        disposables.add(mSoapboxRepository.getSoapbox(slug)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<SoapboxRealm>() {

                    @Override
                    public void onSuccess(SoapboxRealm soapboxRealm) {
                        Log.d(TAG, "Soapbox received for slug " + slug);
                        // Hide any loading
                        mListener.hideLoading();
                        // Enable all interactive views
                        getMvpView(EnterYourSlugMvpView::enableInteractiveViews);
                        // A null result is handled like a generic retrieval failure.
                        if (soapboxRealm != null) {
                            // Verify the SignIn option is supported
                            String signInOption = getAuthMethodFromSoapboxSettings(soapboxRealm);
                            try {
                                // A disabled option is thrown into the same catch that handles any
                                // IllegalArgumentException raised by fromString, so both cases
                                // show the unsupported-option error.
                                if (!SignInOption.fromString(signInOption).isEnabled()) {
                                    throw new IllegalArgumentException();
                                }
                                // Retrieved Soapbox successfully, let the activity know
                                getMvpView(mvpView -> mvpView.onSoapBoxFetchSuccess(soapboxRealm));
                            } catch (IllegalArgumentException e) {
                                // The screen is shown and the input field set up because the
                                // preloaded-slug path hid the screen and never initialised the
                                // field.
                                getMvpView(EnterYourSlugMvpView::showScreenViews);
                                getMvpView(EnterYourSlugMvpView::setupSlugInputField);
                                getMvpView(mvpView -> mvpView.setSlugInputFieldErrorState(R.string.unsupported_soapbox_sign_in_option));
                                Log.e(TAG, "Unsupported soapbox setting received : " + signInOption);
                            }
                        } else {
                            getMvpView(EnterYourSlugMvpView::showScreenViews);
                            getMvpView(EnterYourSlugMvpView::setupSlugInputField);
                            getMvpView(mvpView -> mvpView.setSlugInputFieldErrorState(R.string.failed_to_retrieve_soapbox));
                        }
                        // Hide any loading
                        mListener.hideLoading();
                        // Enable all interactive views
                        getMvpView(EnterYourSlugMvpView::enableInteractiveViews);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        // Hide any loading
                        mListener.hideLoading();
                        // Show enter your slug views that are hidden while loading
                        getMvpView(EnterYourSlugMvpView::showScreenViews);
                        // Enable all interactive views
                        getMvpView(EnterYourSlugMvpView::enableInteractiveViews);
                        // Setup the slug input field for another input attempt
                        getMvpView(EnterYourSlugMvpView::setupSlugInputField);
                        // Present error to user
                        int errMsg;
                        // Only an HTTP 404 gets the no-soapbox message. A 500 response or any
                        // non-HTTP error, such as a network failure, gets the generic retrieval
                        // message.
                        if(e instanceof HttpException && ((HttpException)e).code() == 404) {
                            errMsg = R.string.error_no_soapbox_with_url;
                        } else {
                            errMsg = R.string.failed_to_retrieve_soapbox;
                        }
                        getMvpView(mvpView -> mvpView.setSlugInputFieldErrorState(errMsg));
                    }
                })
        );
    }

    /**
     * Scans the settings in order and returns the string value of the first "auth-method" key, or
     * null when there is none.
     */
    private String getAuthMethodFromSoapboxSettings(SoapboxRealm soapbox) {
        for (SoapboxSettingsRealm setting : soapbox.getSettings()) {
            String settingKey = setting.getKey();
            if (settingKey.equals("auth-method")) {
                return setting.getStringValue();
            }
        }
        return null;
    }

    /**
     * Manual-entry path: the input field and transitions are prepared and the sign-in view is
     * tracked.
     */
    public void onCreateView() {
        // Setup slug input field
        getMvpView(EnterYourSlugMvpView::setupSlugInputField);
        // Setup window animations
        getMvpView(EnterYourSlugMvpView::setupAnimations);
        // Track the view for analytics
        TrackingManager.getInstance().trackViewedSignIn();
    }

    /**
     * Preloaded-slug path: the screen stays hidden and the input field is not set up unless the
     * fetch fails.
     */
    public void onCreateView(String slug) {
        // Hide screen view
        getMvpView(EnterYourSlugMvpView::hideScreenViews);
        // Request soapbox information
        getSoapbox(slug);
    }

    /**
     * The length is already trimmed by the caller. For example, 3 enables the CTA and 0 disables
     * it; either way, any error state is reset first.
     */
    public void onSlugTextChanged(int slugLength) {
        // Update the slug input field to normal state
        getMvpView(EnterYourSlugMvpView::setSlugInputFieldNormalState);
        // Enable or disable the slug cta depending on text length
        if (slugLength > 0) {
            getMvpView(EnterYourSlugMvpView::enableEnterYourSlugCTA);
        } else {
            getMvpView(EnterYourSlugMvpView::disableEnterYourSlugCTA);
        }
    }

    @Override
    public void onDestroy() {
        // clear disposes the pending fetch but leaves the composite usable, and it stops late
        // callbacks from reaching a destroyed view.
        disposables.clear();
        SoapboxRepository.destroyInstance();
        super.onDestroy();
    }
}
