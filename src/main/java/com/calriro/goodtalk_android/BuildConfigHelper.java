/*
 * Reads the generated BuildConfig to report the build type, the flavor and whether the build is
 * debuggable. The application uses these checks to decide whether Stetho and crash reporting are
 * set up.
 */
package com.calriro.goodtalk_android;

public class BuildConfigHelper {

    private static final String BUILD_TYPE_RELEASE = "release";
    private static final String FLAVOR_PRODUCTION = "production";

    public static boolean isBuildTypeRelease() {
        return BuildConfig.BUILD_TYPE.equals(BUILD_TYPE_RELEASE);
    }

    public static boolean isFlavorProduction() {
        return BuildConfig.FLAVOR.equals(FLAVOR_PRODUCTION);
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

}
