/*
 * Presenter for behaviour shared by every base screen. On each resume it asks a logged-in user who
 * has not accepted the terms to do so. Connectivity changes toggle an indefinite no-connection
 * snackbar and, when enabled, reconnect Pusher. The accept action updates the user record off the
 * main thread and returns results on the UI scheduler to the weakly held view, so results that
 * arrive after detach are dropped.
 */
package com.calriro.goodtalk_android.ui.base;

import android.util.Log;

import com.google.android.material.snackbar.Snackbar;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.user.UserRepository;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.data.pusher.PusherManager;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

public class ConnectivityPresenter extends BasePresenter<BaseMvpView> {

    private final static String TAG = "ConnectivityPresenter";

    private final boolean mShouldReceivePusherEvents;
    private PusherManager mPusherManager;
    private final AuthenticatedUserManager mAuthenticatedUserManager;
    private final UserRepository mUserRepository;
    private final CompositeDisposable disposables;
    private final SchedulerProvider schedulerProvider;

    public ConnectivityPresenter(BaseMvpView mvpView, DataManager dataManager,
                                 boolean shouldReceivePusherEvents,
                                 AuthenticatedUserManager authenticatedUserManager,
                                 SchedulerProvider schedulerProvider,
                                 PusherManager pusherManager) {
        attachView(mvpView);
        mShouldReceivePusherEvents = shouldReceivePusherEvents;
        mPusherManager = pusherManager;
        mAuthenticatedUserManager = authenticatedUserManager;
        // Takes the repository singleton; onDestroy later calls destroyInstance on it.
        mUserRepository = UserRepository.getInstance(dataManager);
        this.schedulerProvider = schedulerProvider;
        disposables = new CompositeDisposable();
    }

    public void onResume() {
        // The user is fetched before the login check but dereferenced only when isUserLoggedIn is
        // true.
        UserRealm user = mAuthenticatedUserManager.getCurrentUser();
        if (mAuthenticatedUserManager.isUserLoggedIn()) {
            if (!user.hasAcceptedTerms()) {
                getMvpView(BaseMvpView::showUserConsentDialog);
            }
        }
    }

    public void deviceHasConnection() {
        getMvpView(BaseMvpView::dismissSnackbar);
        if (mShouldReceivePusherEvents) {
            // Only screens that opted in through shouldReceivePusherEvents reconnect; the others
            // just dismiss the snackbar.
            mPusherManager.reconnect(false);
        }
    }

    public void deviceHasNoConnection() {
        // An indefinite duration keeps the message until deviceHasConnection dismisses it.
        getMvpView(view -> view.showSnackbar(R.string.no_internet_connection, Snackbar.LENGTH_INDEFINITE));
    }

    @Override
    public void onDestroy() {
        // Disposing pending subscriptions first keeps onSuccess or onError from reaching the view
        // after teardown.
        disposables.clear();
        UserRepository.destroyInstance();
        super.onDestroy();
    }

    public void onAcceptButtonClicked() {
        // The update runs on a new thread and its result returns on the UI scheduler; the
        // disposable is kept so onDestroy can cancel it.
        disposables.add(mUserRepository.updateCurrentUserAcceptedTerms()
                .subscribeOn(schedulerProvider.newThread())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<UserRealm>() {
                    @Override
                    public void onSuccess(final UserRealm user) {
                        // A null user leaves the dialog open with no error shown.
                        if (user != null) {
                            Log.d(TAG, "Updated current user's accepted-terms flag to true");
                            getMvpView(BaseMvpView::dismissUserConsentDialog);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed to update current user's accepted-terms flag: ", e);
                        // The view shows a timed error line and keeps the dialog open, so the user
                        // can press accept again.
                        getMvpView(BaseMvpView::showUserConsentDialogError);
                    }
                }));
    }
}
