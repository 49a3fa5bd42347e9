package com.calriro.host;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.segment.analytics.Analytics;

import java.lang.reflect.Field;
import java.util.List;

/**
 * GoodTalkApplication as Android runs it: in a fresh process (Robolectric keeps one JVM for every
 * test, so Segment's process-wide client of the last start is dropped), with the manifest's
 * permissions granted and its providers (Firebase's) started first.
 */
public class HostedGoodTalkApplication extends GoodTalkApplication {
    @Override
    public void onCreate() {
        try {
            Field singleton = Analytics.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
            Field instances = Analytics.class.getDeclaredField("INSTANCES");
            instances.setAccessible(true);
            ((List<?>) instances.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AndroidHost.install(this);
        super.onCreate();
    }
}
