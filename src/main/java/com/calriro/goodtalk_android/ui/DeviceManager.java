package com.calriro.goodtalk_android.ui;

import android.os.Build;

/**
 * Meant to provide static device information needed in the app.
 */
public class DeviceManager {

    /**
     * Android API level followed by the app version in parentheses.
     */
    public static final String VERSION = Build.VERSION.SDK_INT + " (2.5.4-prod)";

    /**
     * Device type identifier.
     */
    public static final String TYPE = "android";
}
