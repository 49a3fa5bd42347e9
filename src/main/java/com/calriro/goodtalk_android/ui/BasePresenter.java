package com.calriro.goodtalk_android.ui;

/***
 * Wrapper around most basic common functionality of presenters
 */
public interface BasePresenter {

    // nothing here - just an interface
}
