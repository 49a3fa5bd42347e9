package com.calriro.goodtalk_android.ui.base;

/**
 * Base interface that any class that wants to act as a presenter in the MVP (Model View Presenter)
 * pattern must implement.
 *
 * @deprecated See {@link BasePresenter}
 */
@Deprecated
public interface Presenter<V extends MvpView> {

    /**
     * Set or attach the view to this presenter
     */
    void attachView(V view);

    /**
     * Will be called if the view has been destroyed.
     */
    void detachView();

}
