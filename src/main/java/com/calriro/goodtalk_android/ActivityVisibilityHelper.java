/*
 * Counts how many activities are visible and disconnects the pusher connection once that count
 * falls to zero or below, which it treats as the app being in the background. init must run first:
 * it stores the application that getPusherManager is called on, and it registers lifecycle
 * callbacks that are given this helper.
 */
package com.calriro.goodtalk_android;

public class ActivityVisibilityHelper {
    private int mNumVisibleActivities = 0;
    private GoodTalkApplication mApplication;

    private ActivityVisibilityHelper() { } //private constructor

    public static ActivityVisibilityHelper getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public void init(GoodTalkApplication application) {
        mApplication = application;
        application.registerActivityLifecycleCallbacks(new ActivityVisibilityLifecycleCallbacks(this));
    }

    public void onActivityVisible() {
        mNumVisibleActivities++;
    }

    public void onActivityHidden() {
        mNumVisibleActivities--;
        if (!isAppInBackground()) return;

        disconnectPusher();
    }

    private boolean isAppInBackground() {
        return mNumVisibleActivities <= 0;
    }

    private void disconnectPusher() {
        mApplication.getPusherManager().disconnect();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE the first time getInstance reads it.
     */
    private static class SingletonHelper {
        private static final ActivityVisibilityHelper INSTANCE = new ActivityVisibilityHelper();
    }
}
