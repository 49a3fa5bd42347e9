/*
 * Handles a new FCM device token by sending it to Intercom. Only when a JWT token is stored is the
 * device also re-registered with the app's own push backend. All managers come from the
 * application object.
 */
package com.calriro.goodtalk_android.services.fcm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.data.pushNotifications.PushNotificationDeviceManager;

/**
 * Service that receives the new FCM id when it changes.
 */
public class RefreshTokenService extends FirebaseMessagingService {

    protected static final String TAG = RefreshTokenService.class.getSimpleName();

    @Override
    public void onNewToken(String deviceToken) {
        super.onNewToken(deviceToken);
        Log.d(TAG, "FCM token was refreshed!");

        GoodTalkApplication application = (GoodTalkApplication) getApplication();

        // Intercom:
        application.getIntercomPushClient().sendTokenToIntercom(getApplication(), deviceToken);

        // SoapBox:
        if (application.getJwtTokenManager().tokenExists()) {
            PushNotificationDeviceManager pushNotificationDeviceManager =
                    application.getPushNotificationDeviceManager();
            // Without a stored JWT token the backend never hears of the new token; with one, the
            // old registration is dropped before the new one is made.
            pushNotificationDeviceManager.unregisterDeviceToken();
            pushNotificationDeviceManager.registerDeviceToken();
        }
    }
}
