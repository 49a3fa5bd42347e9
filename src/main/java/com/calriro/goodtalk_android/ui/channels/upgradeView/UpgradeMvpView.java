/*
 * Operations UpgradePresenter drives on the upgrade dialog: feature image and texts by resource
 * id, button state, loader, navigation to the upgrade URL, and dismissal.
 */
package com.calriro.goodtalk_android.ui.channels.upgradeView;

import com.calriro.goodtalk_android.ui.base.MvpView;

public interface UpgradeMvpView extends MvpView {
    void setFeatureImage(int resId);

    void setFeatureTitle(int resId);

    void setFeatureSubTitle(int resId);

    void enableUpgradeButton();

    void disableUpgradeButton();

    void navigateToUpgradePage(String url);

    void showLoading();

    void hideLoading();

    void dismiss();
}
