package com.calriro.goodtalk_android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells ActivityVisibilityHelper when an activity becomes visible (started) or hidden (stopped).
 */
public class ActivityVisibilityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final ActivityVisibilityHelper mActivityVisibilityHelper;

    public ActivityVisibilityLifecycleCallbacks(ActivityVisibilityHelper activityVisibilityHelper) {
        mActivityVisibilityHelper = activityVisibilityHelper;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mActivityVisibilityHelper.onActivityVisible();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mActivityVisibilityHelper.onActivityHidden();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityResumed(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
