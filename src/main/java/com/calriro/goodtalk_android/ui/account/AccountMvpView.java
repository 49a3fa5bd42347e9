/*
 * Lists the calls AccountPresenter makes on the account screen: finding and filling preferences,
 * showing or hiding the upgrade entry and plan category, logging out, and opening help.
 */
package com.calriro.goodtalk_android.ui.account;

import com.calriro.goodtalk_android.ui.base.MvpView;

public interface AccountMvpView extends MvpView {
    void findPreferences();
    void setupAuthenticatedUser(String name, String email, String avatarUrl);
    void showUpgradeModal(int subTitleResId);
    void showUpgradeModal(int subTitleResId, int daysTillTrialEnds);
    void hideUpgradeModal();
    void showProPlanCategory(String planType);
    void hideProPlanCategory();
    void sendLogoutIntent();
    void launchIntercom();
}
