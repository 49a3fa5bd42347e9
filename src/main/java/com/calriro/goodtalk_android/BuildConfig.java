package com.calriro.goodtalk_android;

/**
 * The build's constants that BuildConfigHelper reads (Gradle wrote this class; Maven doesn't).
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "development";
}
