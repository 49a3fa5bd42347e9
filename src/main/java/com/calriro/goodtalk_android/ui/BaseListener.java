package com.calriro.goodtalk_android.ui;

/***
 * Wrapper around most basic common functionality of Views
 */
public interface BaseListener {

    void showLoading();

    void hideLoading();

    /**
     * Takes a string resource ID, not the message text itself.
     */
    void showError(int errorMessageResId);
}
