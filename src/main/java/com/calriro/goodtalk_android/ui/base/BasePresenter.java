package com.calriro.goodtalk_android.ui.base;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T extends MvpView> implements Presenter<T> {

    /**
     * A weak reference keeps the presenter from holding a destroyed activity in memory.
     */
    private WeakReference<T> mvpViewRef;

    /**
     * Set the view to which this presenter should give callbacks
     *
     * @param mvpView generic parameter that extends MvpView
     */
    @Override
    public void attachView(T mvpView) {
        mvpViewRef = new WeakReference<>(mvpView);
    }

    /**
     * Destroy all pointers to view
     */
    @Override
    public void detachView() {
        if (mvpViewRef != null) {
            mvpViewRef.clear();
            mvpViewRef = null;
        }
    }

    /**
     * Utility method to run a method on this presenter's {@code MvpView}
     */
    public void getMvpView(ViewAction<T> action) {
        // The action is skipped silently if the view was detached or garbage-collected, so callers
        // need no null checks.
        T view = mvpViewRef == null ? null : mvpViewRef.get();
        if (view != null) {
            action.run(view);
        }
    }

    /**
     * Detaches the view from this presenter.
     */
    public void onDestroy() {
        // Subclasses overriding this must call super so that the view is detached.
        detachView();
    }

    /**
     * Represents an action to run on a given MVP view. Used by BasePresenter's
     * {@link #getMvpView(ViewAction)} method.
     *
     * @param <T> an MVP view
     */
    public interface ViewAction<T> {
        void run(@NonNull T view);
    }

}
