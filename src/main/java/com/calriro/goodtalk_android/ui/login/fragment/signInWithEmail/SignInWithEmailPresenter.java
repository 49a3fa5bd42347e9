/*
 * Drives the email sign-in screen: it prepares the view, toggles the send button as the text
 * length changes, validates the typed address and asks the repository to send an authentication
 * email. The constructor attaches the view and obtains the shared repository, so every other
 * method can use both. A request runs on the io scheduler and reports back on the ui scheduler,
 * with the listener showing a loading state before the request and hiding it on either outcome.
 * The pending request is kept in a CompositeDisposable that onDestroy clears before releasing the
 * shared repository.
 */
package com.calriro.goodtalk_android.ui.login.fragment.signInWithEmail;

import android.util.Log;
import android.util.Patterns;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.authentication.AuthenticationRepository;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;

import retrofit2.HttpException;

@SuppressWarnings("FieldCanBeLocal")
public class SignInWithEmailPresenter extends BasePresenter<SignInWithEmailMvpView> {

    private static final String TAG = "SignInWithEmailPresente";
    private AuthenticatedUserManager authenticatedUserManager;
    private AuthenticationRepository authenticationRepository;
    /**
     * Holds the in-flight email request so onDestroy can dispose it.
     */
    private CompositeDisposable disposables;
    private SignInWithEmailFragment.SignInWithEmailFragmentListener listener;
    private SchedulerProvider schedulerProvider;

    public SignInWithEmailPresenter(SignInWithEmailMvpView mvpView,
                                    DataManager dataManager,
                                    AuthenticatedUserManager authenticatedUserManager,
                                    SchedulerProvider schedulerProvider,
                                    SignInWithEmailFragment.SignInWithEmailFragmentListener listener)
    {
        attachView(mvpView);
        authenticationRepository = AuthenticationRepository.getInstance(dataManager);
        disposables = new CompositeDisposable();
        this.authenticatedUserManager = authenticatedUserManager;
        this.listener = listener;
        this.schedulerProvider = schedulerProvider;
    }

    public void onCreateView() {
        getMvpView(SignInWithEmailMvpView::setupEmailInputField);
        getMvpView(SignInWithEmailMvpView::setupAnimations);
        getMvpView(view -> view.setHeading(authenticatedUserManager.getSoapboxName()));
    }

    /**
     * Any edit clears an earlier error state; the send button is enabled only for a positive
     * length, so a length of 0 disables it.
     */
    public void onEmailTextChanged(int textLength) {
        getMvpView(SignInWithEmailMvpView::setEmailInputFieldNormalState);
        if (textLength > 0) {
            getMvpView(SignInWithEmailMvpView::enableSignInWithEmailCTA);
        } else {
            getMvpView(SignInWithEmailMvpView::disableSignInWithEmailCTA);
        }
    }

    public void onSendButtonClicked(final String emailAddress) {
        // Validation runs on the trimmed text, matching the address the request sends.
        if (isValidEmail(emailAddress.trim())) {
            // The untrimmed text is passed on; requestAuthEmail trims it for the request and log
            // but shows it untrimmed in the inbox message.
            requestAuthEmail(emailAddress);
        } else {
            getMvpView(view -> view.setEmailInputFieldErrorState(R.string.email_pattern_error));
        }
    }

    /**
     * matches() requires the whole sequence to be an address, so extra text around a valid address
     * fails.
     */
    private boolean isValidEmail(CharSequence emailAddress) {
        return Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
    }

    private void requestAuthEmail(final String emailAddress) {
        listener.showLoading();
        // The field stays disabled while the request is pending, and both callbacks re-enable it.
        getMvpView(SignInWithEmailMvpView::disableEmailInputField);
        // Sends the trimmed address with the stored soapbox id; the work runs on the io scheduler,
        // and the callbacks run on the ui scheduler so they can touch the view.
        disposables.add(authenticationRepository.authEmail(emailAddress.trim(), authenticatedUserManager.getSoapboxId())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        listener.hideLoading();
                        Log.d(TAG, "User successfully authenticated with email " + emailAddress.trim());
                        getMvpView(view -> view.setCheckInboxMessage(emailAddress));
                        getMvpView(SignInWithEmailMvpView::switchToSuccessView);
                        getMvpView(SignInWithEmailMvpView::animateSuccessViews);
                        getMvpView(SignInWithEmailMvpView::enableEmailInputField);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        listener.hideLoading();
                        getMvpView(SignInWithEmailMvpView::enableEmailInputField);
                        // Only an HTTP 404 maps to the incorrect-email message; a 500 or a
                        // non-HTTP failure such as a network error gets the generic message.
                        int errorMessageId = (e instanceof HttpException && ((HttpException) e).code() == 404)
                                ? R.string.sign_in_with_email_incorrect_email_error : R.string.oops_something_went_wrong;
                        getMvpView(view -> view.setEmailInputFieldErrorState(errorMessageId));
                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // Disposing the pending request keeps its callbacks from reaching the view after
        // destruction; the shared repository instance is then released.
        disposables.clear();
        AuthenticationRepository.destroyInstance();
        super.onDestroy();
    }

}
