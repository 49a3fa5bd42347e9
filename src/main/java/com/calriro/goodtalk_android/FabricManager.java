/*
 * Starts Fabric with the Crashlytics kit for the given context. GoodTalkApplication calls it for
 * production release builds.
 */
package com.calriro.goodtalk_android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class FabricManager {
    public static void initializeFabric(Context context) {
        Fabric.with(context, new Crashlytics());
    }
}
