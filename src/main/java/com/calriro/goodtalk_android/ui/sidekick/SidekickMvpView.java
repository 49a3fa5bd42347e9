/*
 * View contract for the sidekick screen, adding nothing beyond MvpView.
 */
package com.calriro.goodtalk_android.ui.sidekick;

import com.calriro.goodtalk_android.ui.base.MvpView;

public interface SidekickMvpView extends MvpView {
}
