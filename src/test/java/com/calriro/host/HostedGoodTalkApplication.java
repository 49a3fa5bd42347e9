package com.calriro.host;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.data.local.SharedPreferencesManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.segment.analytics.Analytics;

import butterknife.internal.DebouncingOnClickListener;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.List;

/**
 * GoodTalkApplication as Android runs it: in a fresh process of a fresh install (Robolectric keeps
 * one JVM for the tests of a class, so Segment's process-wide client and Firebase's apps and
 * instance-id store of the last start are dropped, the process-wide preferences wrapper, which
 * still holds the last test's token, is cleared, and so is the in-memory Realm store; ButterKnife's
 * process-wide click debounce, which a click at the end of the last test leaves shut, is open
 * again), with the manifest's permissions granted and its providers (Firebase's) started first.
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
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        FcmBroadcastProcessor.reset();
        SharedPreferencesManager.getInstance(this).clearAll();
        AndroidHost.install(this);
        super.onCreate();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }
}
