/*
 * Drives the upgrade dialog: it picks the image and texts from the action code. On the upgrade
 * click it fetches an auto-login token and builds the redirect URL from the configurations with
 * the stored slug. The token request runs on the io scheduler with results on the ui scheduler,
 * and the button stays disabled with the loader shown until it succeeds or fails. The view is told
 * to navigate only when a non-null token arrives.
 */
package com.calriro.goodtalk_android.ui.channels.upgradeView;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.user.UserRepository;
import com.calriro.goodtalk_android.data.local.Configurations;
import com.calriro.goodtalk_android.data.remote.moshi.JwtToken;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

public class UpgradePresenter extends BasePresenter<UpgradeMvpView> {
    private static final String TAG = "UpgradePresenter";

    /**
     * Obtained from UserRepository.getInstance and released in onDestroy.
     */
    private UserRepository mUserRepository;
    private SchedulerProvider schedulerProvider;
    private CompositeDisposable disposables;
    /**
     * One of the UpgradeFragment action codes; it decides the content in onCreateView.
     */
    private int mActionCode;
    private String mSlug;
    private final Configurations mConfigurations;

    public UpgradePresenter(UpgradeMvpView mvpView,
                            DataManager dataManager,
                            SchedulerProvider schedulerProvider,
                            Configurations configurations,
                            int actionCode,
                            String slug) {
        attachView(mvpView);

        this.mUserRepository = UserRepository.getInstance(dataManager);
        this.schedulerProvider = schedulerProvider;
        this.disposables = new CompositeDisposable();
        this.mActionCode = actionCode;
        this.mSlug = slug;
        this.mConfigurations = configurations;
    }

    /**
     * The button is disabled before subscribing, so repeated clicks cannot start a second request
     * while one is pending.
     */
    public void onUpgradeButtonClicked() {
        getMvpView(UpgradeMvpView::showLoading);
        getMvpView(UpgradeMvpView::disableUpgradeButton);

        disposables.add(mUserRepository.getAutoLoginAuthToken()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<JwtToken>() {
                    @Override
                    public void onSuccess(JwtToken jwtToken) {
                        // Loader and button are restored before any navigation, so they return to
                        // normal even when the token is null and nothing else happens.
                        getMvpView(UpgradeMvpView::hideLoading);
                        getMvpView(UpgradeMvpView::enableUpgradeButton);

                        if (jwtToken != null) {
                            Log.d(TAG, "onNext: " + "Auto-login token received");
                            // The view hands the URL to its host and then dismisses the dialog.
                            getMvpView(upgradeMvpView -> upgradeMvpView.navigateToUpgradePage(getUpgradeRedirectUrl(jwtToken.getToken())));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed to get Auto-login Token: ", e);

                        getMvpView(UpgradeMvpView::hideLoading);
                        getMvpView(UpgradeMvpView::enableUpgradeButton);
                    }
                }));
    }

    public void onCreateView() {
        switch (mActionCode) {
            case UpgradeFragment.UPGRADE_ACTION_SET_DUE_DATE:
                setViews(R.drawable.upgrade_due_date,
                        R.string.upgrade_unlock_set_due_dates,
                        R.string.upgrade_unlock_next_steps_description);
                break;
            case UpgradeFragment.UPGRADE_ACTION_SET_ASSIGNEE:
                setViews(R.drawable.upgrade_assignee,
                        R.string.upgrade_unlock_assign_next_step,
                        R.string.upgrade_unlock_next_steps_description);
                break;
            default:
                // An unknown code leaves no content to show, so the dialog closes at once.
                getMvpView(UpgradeMvpView::dismiss);
        }
    }

    private void setViews(final int imageResId, final int titleResId, final int subTitleResId) {
        getMvpView(upgradeMvpView -> upgradeMvpView.setFeatureImage(imageResId));
        getMvpView(upgradeMvpView -> upgradeMvpView.setFeatureTitle(titleResId));
        getMvpView(upgradeMvpView -> upgradeMvpView.setFeatureSubTitle(subTitleResId));
    }

    public String getUpgradeRedirectUrl(String authToken) {
        // Both the slug given at construction and the freshly fetched token go into the URL.
        return mConfigurations.getUpgradeRedirectUrl(mSlug, authToken);
    }

    @Override
    public void onDestroy() {
        // Clearing the disposables stops a pending token request from calling back into a
        // destroyed view.
        disposables.clear();
        UserRepository.destroyInstance();
        super.onDestroy();
    }
}
