/*
 * Writes an incoming Firebase message to the debug log under one tag. The notification body is
 * logged only when the message has a notification part. The data map is logged every time, even
 * when it is empty.
 */
package com.calriro.goodtalk_android.data.pushNotifications.utilities;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

public class Logger {
    protected static final String TAG = "NotificationsLogger";
    protected static final String LOG_NOTIFICATION_BODY = "Message Notification Body: ";
    protected static final String LOG_DATA_PAYLOAD = "Message data payload: ";

    public static void logMessageDetails(RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() != null) {
            String notificationDetails = remoteMessage.getNotification().getBody();
            Log.d(TAG, LOG_NOTIFICATION_BODY + notificationDetails);
        }
        Log.d(TAG, LOG_DATA_PAYLOAD + remoteMessage.getData());
    }
}
