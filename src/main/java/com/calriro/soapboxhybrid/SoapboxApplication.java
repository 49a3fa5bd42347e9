/*
 * Runs at each process start. It opens the "community" preferences and asks Firebase Messaging for
 * this device's push token. The request completes asynchronously. On success the token is stored
 * under DEVICE_TOKEN, where SoapboxLauncherActivity reads it to append to launched URLs. On
 * failure only an error is logged.
 */
package com.calriro.soapboxhybrid;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

public class SoapboxApplication extends Application {

    /**
     * These keys are shared with the activities: the preferences file name, the saved community
     * URL and the stored push token.
     */
    public static final String COMMUNITY_SHARED_PREFERENCE_KEY = "community";
    public static final String URL_KEY = "url";
    public static final String DEVICE_TOKEN = "deviceToken";

    private static final String TAG = "SoapboxApplication";

    private SharedPreferences sharedPreferences;
    @Override
    public void onCreate() {
        super.onCreate();
        this.sharedPreferences = getSharedPreferences(COMMUNITY_SHARED_PREFERENCE_KEY, 0);
        getFirebaseToken();
    }

    private void getFirebaseToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.e(TAG, "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();

                    saveDeviceToken(token);
                });
    }

    private void saveDeviceToken(String token) {
        // commit writes synchronously. Any launch that runs before the token is stored finds no
        // token and opens its URL unchanged.
        this.sharedPreferences.edit().putString(DEVICE_TOKEN, token).commit();

    }
}
