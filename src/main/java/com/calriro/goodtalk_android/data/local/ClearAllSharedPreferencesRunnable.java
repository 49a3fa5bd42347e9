/*
 * Runnable that, when run, wipes every entry in the application's shared preferences file,
 * including the JWT token and the stored user and soapbox values.
 */
package com.calriro.goodtalk_android.data.local;

import android.content.Context;

import com.calriro.goodtalk_android.GoodTalkApplication;

public class ClearAllSharedPreferencesRunnable implements Runnable {

    private GoodTalkApplication mGoodTalkApplication;

    public ClearAllSharedPreferencesRunnable(Context context) {
        mGoodTalkApplication = (GoodTalkApplication) context.getApplicationContext();
    }

    @Override
    public void run() {
        mGoodTalkApplication.getSharedPreferencesManager().clearAll();
    }
}
