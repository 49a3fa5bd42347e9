package com.calriro.goodtalk_android;

import android.content.Context;

import com.facebook.stetho.Stetho;

/**
 * Starts Stetho's inspector (debug builds only, see GoodTalkApplication).
 */
public class StethoManager {

    public static void initializeStetho(Context context) {
        Stetho.initializeWithDefaults(context);
    }
}
