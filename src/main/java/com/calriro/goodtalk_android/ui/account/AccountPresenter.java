/*
 * Decides what the account screen shows from the current user and the soapbox's Stripe
 * subscription. The constructor attaches the view and reads the user and soapbox id. onCreateView
 * then has the view find its preferences before anything writes to them. Every view call goes
 * through getMvpView with a lambda applied to the attached view.
 */
package com.calriro.goodtalk_android.ui.account;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.soapbox.SoapboxRepository;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.realm.StripeSubscriptionRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.ui.base.BasePresenter;

public class AccountPresenter extends BasePresenter<AccountMvpView>{
    private static final String TAG = "AccountPresenter";
    private UserRealm authUser;
    private SoapboxRepository repository;
    private String soapBoxId;

    public AccountPresenter(AccountMvpView mvpView, AuthenticatedUserManager authenticatedUserManager, DataManager dataManager) {
        attachView(mvpView);
        authUser = authenticatedUserManager.getCurrentUser();
        soapBoxId = String.valueOf(authenticatedUserManager.getSoapboxId());
        repository = SoapboxRepository.getInstance(dataManager);
    }

    public void onCreateView() {
        getMvpView(AccountMvpView::findPreferences);
        getMvpView(mvpView -> mvpView.setupAuthenticatedUser(authUser.getName(), authUser.getEmail(), authUser.getAvatar()));
        setupUpgradeModal();
    }

    public void setupUpgradeModal() {
        // Reads the soapbox from the local Realm store by its id string. A null subscription means
        // the free plan.
        StripeSubscriptionRealm subscription = repository.getSoapboxByIdFromRealm(this.soapBoxId).getStripeSubscription();

        // The plan category starts hidden and reappears only in the default branch, and only when
        // a current period start is set.
        getMvpView(AccountMvpView::hideProPlanCategory);

        if (subscription == null) {
            getMvpView(mvpView -> mvpView.showUpgradeModal(R.string.account_preference_upgrade_sub_title_free));
        } else {
            // Any state other than "on-trial" hides the upgrade entry. A trial shows the days
            // left, cast to int.
            switch(subscription.getState()) {
                case "on-trial":
                    getMvpView(mvpView -> mvpView.showUpgradeModal(R.string.account_preference_upgrade_sub_title_trialing, (int) subscription.getDaysTillTrialEnds()));
                    break;
                default: {
                    getMvpView(AccountMvpView::hideUpgradeModal);

                    if (subscription.getCurrentPeriodStart() != null) {
                    getMvpView(mvpView -> mvpView.showProPlanCategory(subscription.getPlanDuration()));
                    }

                    break;
                }
            }
        }
    }

    public void onLogoutClicked() {
        getMvpView(AccountMvpView::sendLogoutIntent);
    }

    public void onHelpClicked() {
        getMvpView(AccountMvpView::launchIntercom);
    }

    @Override
    public void onDestroy() {
        // Clears the shared repository instance, so the next presenter's getInstance call gets a
        // new one.
        SoapboxRepository.destroyInstance();
        super.onDestroy();
    }
}
