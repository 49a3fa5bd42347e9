package com.calriro.soapboxhybrid;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.calriro.goodtalk_android.production";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "soapbox";
    public static final int VERSION_CODE = 72;
    public static final String VERSION_NAME = "3.0.0";
}
