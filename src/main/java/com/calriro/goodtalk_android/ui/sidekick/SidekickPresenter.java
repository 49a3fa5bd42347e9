/*
 * Presenter for the sidekick screen, with behavior only from BasePresenter.
 */
package com.calriro.goodtalk_android.ui.sidekick;

import com.calriro.goodtalk_android.ui.base.BasePresenter;

public class SidekickPresenter extends BasePresenter<SidekickMvpView> {
}
