/*
 * Lists the callbacks the presenter makes on its view: spinner control, one-time setup of the
 * refresh listener and adapter, full-list and single-item updates, error messages as string
 * resource ids, and navigation to a step's detail screen.
 */
package com.calriro.goodtalk_android.ui.todayNextStep;

import com.calriro.goodtalk_android.data.local.realm.NextStepRealm;
import com.calriro.goodtalk_android.ui.base.MvpView;
import com.calriro.goodtalk_android.ui.navigation.NextStepParameters;

import java.util.List;

public interface TodayNextStepMvpView extends MvpView {
    void showLoading();

    void hideLoading();

    void setupSwipeRefreshListener();

    void setupAdapter();

    void updateNextStepsList(List<NextStepRealm> steps);

    void showErrorSnackbar(int errorResource);

    void updateNextStep(NextStepRealm nextStep);

    void navigateToNextStepActivity(NextStepParameters normalizedParameters);
}
